package unnamed;

/**
 * One action applied to an actor: type 8 death, 22 and 26 hit reactions, 28 item use. power is the
 * percent of the blow's damage, duration in ms, dx/dy the push given (dx away from the attacker,
 * dy upward).
 */
public final class ActionCommand {
    public int type;
    public int power;
    public int duration;
    public int dx;
    public int dy;

    public static final ActionCommand create(int type, int a, int b, int c, int d) {
        ActionCommand cmd = new ActionCommand();
        cmd.type = type;
        cmd.power = a;
        cmd.duration = b;
        cmd.dx = c;
        cmd.dy = d;
        return cmd;
    }
}
