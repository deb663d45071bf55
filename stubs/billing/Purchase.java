package billing;

/**
 * Stand-in for the maker's billing library (not to be had): a bought product. The stand-in store
 * sells nothing, so none is ever made.
 */
public class Purchase {
}
