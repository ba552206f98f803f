// Stand-in for the platform's transactions: the in-memory store has none, so this does nothing.
package kd.bos.db.tx;

public class TX {
    public static TXHandle requiresNew(String name) {
        return new TXHandle();
    }
}
