// Stand-in for the platform's language resources.
package kd.bos.dataentity.resource;

public class ResManager {
    /**
     * Returns the text unchanged, ignoring key, project and args, whereas the platform looks up
     * the translated text by key.
     */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
