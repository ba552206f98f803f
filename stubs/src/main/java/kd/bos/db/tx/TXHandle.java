// Stand-in for the platform's transaction handle: the in-memory store has no transactions.
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {
    public void markRollback() {
    }

    @Override
    public void close() {
    }
}
