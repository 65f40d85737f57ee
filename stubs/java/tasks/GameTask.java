package tasks;

/** Stand-in for Play services' Task, under the name the review code uses for it. */
public class GameTask<T> extends Task<T> {
}
