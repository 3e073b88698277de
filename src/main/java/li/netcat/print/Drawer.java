package li.netcat.print;

/**
 * A painter that draws its content at its own size, such as a label.
 */
public interface Drawer extends Painter {
}
