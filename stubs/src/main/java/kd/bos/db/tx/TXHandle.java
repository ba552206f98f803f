// Stand-in for the platform's transaction handle; the store has none.
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {
    /**
     * markRollback and close do nothing here, whereas the platform's handle ends its transaction
     * on close and rolls it back when marked.
     */
    public void markRollback() {
    }

    @Override
    public void close() {
    }
}
