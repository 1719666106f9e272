package unnamed;

/**
 * Told when a menu entry is selected.
 */
public interface ItemListener {
    void onSelect(int id);
}
