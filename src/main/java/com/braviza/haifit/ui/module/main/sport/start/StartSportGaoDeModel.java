/*
 * Writes the presenter's AMap track to a new JSON file under the app's "gps" folder. The file
 * holds one array with a latitude and longitude object per point, in point order; an empty track
 * gives an empty array.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.util.JsonWriter;

import com.amap.api.maps.model.LatLng;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class StartSportGaoDeModel extends StartSportModel<StartSportContract.IStartSportGaoDePresenter> {
    StartSportGaoDeModel(StartSportContract.IStartSportGaoDePresenter presenter) {
        super(presenter);
    }

    @Override
    protected File createGpsDataFile() {
        List<LatLng> listLatLng = getPresenter().getListLatLng();
        // The name carries the current time to the second, so two saves within one second ask for
        // the same name.
        String fileName = DateUtils.getCurrentDate("yyyyMMddHHmmss") + ".json";
        File file = FileUtil.createFile(HaiFitApplication.getAppInstance().getApplicationContext(), "gps", fileName);
        // No file could be created, so nothing is written.
        if (file == null) {
            return null;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8));
            jsonWriter.beginArray();
            for (LatLng latLng : listLatLng) {
                jsonWriter.beginObject();
                jsonWriter.name("latitude").value(latLng.latitude);
                jsonWriter.name("longitude").value(latLng.longitude);
                jsonWriter.endObject();
            }
            jsonWriter.endArray();
            // Closing the JsonWriter flushes the buffered text and closes the stream under it. The
            // close in finally only matters when an exception skipped this line.
            jsonWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            file = null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A track that could not be written is deleted, and null is returned for it.
        return file;
    }
}
