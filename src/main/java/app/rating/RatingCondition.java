/*
 * A single yes-or-no check through isMet().
 */
package app.rating;

public interface RatingCondition {
    boolean isMet();
}
