package unnamed;

/**
 * Receives command bytes, key codes and pointer positions with whether they are pressed.
 */
public interface StateListener
{
	void onCommand(byte key);

	void onKeyEvent(int key);

	void onPointerEvent(int x, int y, boolean pressed);
}
