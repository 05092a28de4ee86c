package rx;

/** Stand-in: RxJava 1's Subscriber under the short name the app's code uses. */
public abstract class i<T> extends Subscriber<T> {
}
