package unnamed;

public interface ItemListener {
    void onSelect(int id);
}
