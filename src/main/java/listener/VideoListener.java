package listener;

/**
 * Listener the trimmer views accept for their player (setOnJetVideoListener); they call none
 * of it.
 */
public interface VideoListener {
}
