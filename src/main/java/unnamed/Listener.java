package unnamed;

public interface Listener {
    void onSelected(int mode);

    void release();
}
