package unnamed;

/**
 * The sender behind the paid-note page: it answers through page.useItem(id), -1 when not paid.
 */
public interface Listener {
    void onSelected(int mode);

    void release();
}
