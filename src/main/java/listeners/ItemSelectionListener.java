package listeners;

import app.media.StatusInfo;

/** Told which transition row was tapped in an ImageTransitionAdapter. */
public interface ItemSelectionListener {
    void onEffectSelected(StatusInfo item, int position);
}
