/*
 * Listener given to the SelectLocationView. When the view reports a pick, it returns the chosen
 * location to the launching screen with RESULT_LOCATION_SELECTED and ends the activity.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.Intent;

import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.common_library.view.SelectLocationView;

class SelectLocationActivity$1 implements SelectLocationView.onLocationSecetedListener {
    final SelectLocationActivity activity;

    SelectLocationActivity$1(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSelected(int id, LocationEntity locationEntity, String fullName) {
        Intent data = new Intent();
        data.putExtra(SelectLocationActivity.EXTRA_LOCATION_ID, id);
        data.putExtra(SelectLocationActivity.EXTRA_LOCATION, locationEntity);
        data.putExtra(SelectLocationActivity.EXTRA_LOCATION_FULLNAME, fullName);
        // The id, entity and full name go out under the EXTRA_LOCATION keys.
        this.activity.setResult(SelectLocationActivity.RESULT_LOCATION_SELECTED, data);
        // The result must be set before finish, or the caller would not receive this data.
        this.activity.finish();
    }
}
