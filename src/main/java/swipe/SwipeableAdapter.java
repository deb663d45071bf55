/*
 * The contract SwipeCallback calls into. Every position it receives is the touched holder's
 * adapter position.
 */
package swipe;

/**
 * An adapter whose rows a SwipeCallback may swipe (and move): it says which rows may go and hears
 * what happened to them.
 */
public interface SwipeableAdapter {
	boolean isSwipeable(int position);

	boolean onItemMoved(int fromPosition, int toPosition);

	/**
	 * The touch on the row ended, swiped or not.
	 */
	void onItemCleared(int position);

	void onItemSwiped(int position);
}
