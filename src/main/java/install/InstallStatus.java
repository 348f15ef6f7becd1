/*
 * Marker type: a Listener subtype that declares no methods of its own.
 */
package install;

import listeners.Listener;

public interface InstallStatus extends Listener
{

}
