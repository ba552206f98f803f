// Stand-in for the platform's attachments.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttachmentServiceHelper {
    public static final Map<String, List<Map<String, Object>>> ATTACHMENTS = new LinkedHashMap<>();

    public static List<Map<String, Object>> getAttachments(String formId, Object pk, String panel) {
        return ATTACHMENTS.getOrDefault(formId + "/" + pk + "/" + panel, new ArrayList<>());
    }

    public static void upload(String formId, Object pk, String panel, List<Map<String, Object>> attachments) {
        ATTACHMENTS.computeIfAbsent(formId + "/" + pk + "/" + panel, k -> new ArrayList<>()).addAll(attachments);
    }
}
