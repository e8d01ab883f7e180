/*
 * Host set-up (stubs/): Robolectric turns GpsStatus listeners away on every SDK above 30, while a
 * phone turns them away only for apps that target one; this app targets 22, so here they are
 * taken as such a phone takes them. Named in src/test/resources/robolectric.properties.
 */
package stub;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class GpsShadow extends ShadowLocationManager {

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return true;
	}
}
