// Stand-in for the platform's transactions: the store has none.
package kd.bos.db.tx;

public class TX {
    /**
     * Opens no transaction, unlike the platform's requiresNew, which starts a new one.
     */
    public static TXHandle requiresNew(String name) {
        return new TXHandle();
    }
}
