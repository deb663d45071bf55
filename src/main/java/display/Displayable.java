package display;

/**
 * An item that can be shown by a name.
 */
public interface Displayable {
    String getName();
}
