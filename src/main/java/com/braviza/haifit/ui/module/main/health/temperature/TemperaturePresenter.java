/*
 * Turns temperature records from TemperatureModel into formatted strings for the temperature
 * screen, and forwards measure and query requests from the view to the model. The constructor asks
 * the model for the unit setting, and onUnitResult stores the reply. Both record paths read that
 * unit through getTempUnit. A day result arrives as one TempRecord in setTemperatureData and a
 * week result as a list in setWeekTemperatureData; each divides raw values by 100, passes them
 * through ProtocolUtils.getTemperature with the unit and formats them before calling the view,
 * showing "--" when there is no data.
 */
package com.braviza.haifit.ui.module.main.health.temperature;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.temp.TempRecord;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.module.main.health.BleConnectStatePresenter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class TemperaturePresenter extends BleConnectStatePresenter<TemperatureContract.ITemperatureView, TemperatureModel> implements TemperatureContract.ITemperaturePresenter {
    /**
     * Null until onUnitResult runs, and getTempUnit dereferences it, so the unit reply has to
     * arrive before either set method formats a record.
     */
    private UnitSetting unitSetting;

    TemperaturePresenter(TemperatureContract.ITemperatureView view) {
        super(view);
        // Starts the unit lookup as soon as the presenter exists, because every value the set
        // methods format depends on the unit that comes back through onUnitResult.
        getModel().queryUnit();
    }

    @Override
    protected TemperatureModel initModel() {
        return new TemperatureModel(this);
    }

    // 4096 is the skin temperature bit of the device function control flags
    boolean isSkinTemp(){
        return ProtocolUtils.isFunctionControlSwitch(DeviceManager.getInstance().getFunctionControl(),4096);
    }


    void sendTemperatureData(int value) {
        getModel().sendTemperatureData(value);
    }

    /**
     * The three overloads pick the day, week or month query by their parameters: one date string,
     * a start and end date, or a year and month.
     */
    void queryTemperatureData(String date) {
        getModel().queryDayTemperatureData(date);
    }

    void queryTemperatureData(String startDate, String endDate) {
        getModel().queryWeekTemperatureData(startDate, endDate);
    }

    void queryTemperatureData(int year, int month) {
        getModel().queryMonthTemperatureData(year, month);
    }

    @Override
    public void setMeasureBtnState(int btnState) {
        getView().showMeasureBtnState(btnState);
    }


    @Override
    public void setWeekTemperatureData(List<TempRecord> data) {
        // An empty week shows "--" in all six fields and passes null instead of the list.
        if (data.size() == 0) {
            getView().showWeekTemperatureData(getTempUnit(), "--", "--", "--", "--", "--", "--", null);
        } else {
            double avgBody = 0;
            double max  = 0;
            double min = 0;
            // Min and max start from the first record so the loop only has to widen them; index 0
            // is compared with itself, which changes nothing.
            max = data.get(0).getMaxBodyTemp();
            min = data.get(0).getMinBodyTemp();
            for(int i = 0; i<data.size();i++) {
                avgBody += data.get(i).getAvgBodyTemp();
                if (max < data.get(i).getMaxBodyTemp()) {
                    max = data.get(i).getMaxBodyTemp();
                }
                if (min > data.get(i).getMinBodyTemp()) {
                    min = data.get(i).getMinBodyTemp();
                }
            }
            // Scaling after the search is enough, because dividing by 100 does not change which
            // value is the largest or smallest.
            min = min/100;
            max = max/100;
            min = ProtocolUtils.getTemperature(min,getTempUnit());
            max = ProtocolUtils.getTemperature(max,getTempUnit());
            // The week average is the plain mean of the daily averages: for 3640 and 3660 the sum
            // 7300 becomes 73 after /100 and 36.5 after dividing by 2, and only then is it
            // converted to the unit.
            avgBody = ProtocolUtils.getTemperature(avgBody / 100 / data.size(), getTempUnit());

            double avgSkin = 0;
            double maxSkin = 0;
            double minSkin = 0;
            maxSkin = data.get(0).getMaxSkinTemp();
            minSkin = data.get(0).getMinSkinTemp();
            // Same min, max and mean computation, repeated for the skin fields.
            for(int i = 0; i<data.size();i++) {
                avgSkin += data.get(i).getAvgSkinTemp();
                if (maxSkin < data.get(i).getMaxSkinTemp()) {
                    maxSkin = data.get(i).getMaxSkinTemp();
                }
                if (minSkin > data.get(i).getMinSkinTemp()) {
                    minSkin = data.get(i).getMinSkinTemp();
                }
            }
            minSkin = minSkin/100;
            maxSkin = maxSkin/100;
            minSkin = ProtocolUtils.getTemperature(minSkin,getTempUnit());
            maxSkin = ProtocolUtils.getTemperature(maxSkin,getTempUnit());
            avgSkin = ProtocolUtils.getTemperature(avgSkin / 100 / data.size(), getTempUnit());

            // Locale.CHINA fixes the decimal separator to a dot whatever the phone's locale, and
            // "#.#" keeps at most one decimal and drops a zero one, so 36.0 becomes "36".
            DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
            format.applyPattern("#.#");
            String avgBodyTemp = format.format(avgBody);
            String avgSkinTemp = format.format(avgSkin);
            String minBodyTemp = format.format(min);
            String maxBodyTemp = format.format(max);
            String minSkinTemp = format.format(minSkin);
            String maxSkinTemp = format.format(maxSkin);

            getView().showWeekTemperatureData(getTempUnit(), avgBodyTemp, avgSkinTemp, minBodyTemp, maxBodyTemp, minSkinTemp, maxSkinTemp, data);
        }
    }

    @Override
    public void setTemperatureData(TempRecord data) {
        if (data == null) {
            getView().showTemperatureData(getTempUnit(), "--", "--", "--", "--", "--", "--", null);
        } else {
            // Casting to double before dividing keeps the fraction, so 3655 gives 36.55 rather
            // than the 36 an integer division would give.
            double avgBodyTemp = ((double) data.getAvgBodyTemp()) / 100;
            double avgSkinTemp = ((double) data.getAvgSkinTemp()) / 100;
            double minBodyTemp = ((double) data.getMinBodyTemp()) / 100;
            double maxBodyTemp = ((double) data.getMaxBodyTemp()) / 100;
            double minSkinTemp = ((double) data.getMinSkinTemp()) / 100;
            double maxSkinTemp = ((double) data.getMaxSkinTemp()) / 100;

            avgBodyTemp = ProtocolUtils.getTemperature(avgBodyTemp, getTempUnit());
            avgSkinTemp = ProtocolUtils.getTemperature(avgSkinTemp, getTempUnit());
            minBodyTemp = ProtocolUtils.getTemperature(minBodyTemp, getTempUnit());
            maxBodyTemp = ProtocolUtils.getTemperature(maxBodyTemp, getTempUnit());
            minSkinTemp = ProtocolUtils.getTemperature(minSkinTemp, getTempUnit());
            maxSkinTemp = ProtocolUtils.getTemperature(maxSkinTemp, getTempUnit());

            DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
            format.applyPattern("#.#");
            String avgBodyTempText = format.format(avgBodyTemp);
            String avgSkinTempText = format.format(avgSkinTemp);
            String minBodyTempText = format.format(minBodyTemp);
            String maxBodyTempText = format.format(maxBodyTemp);
            String minSkinTempText = format.format(minSkinTemp);
            String maxSkinTempText = format.format(maxSkinTemp);

            // The view receives the record's inner list from getListTemp, not the record itself.
            getView().showTemperatureData(getTempUnit(), avgBodyTempText, avgSkinTempText, minBodyTempText, maxBodyTempText, minSkinTempText, maxSkinTempText, data.getListTemp());
        }
    }

    @Override
    public void onUnitResult(UnitSetting unitSetting) {
        // A null reply is replaced by a new UnitSetting, so getTempUnit has an object to read from
        // afterwards.
        this.unitSetting = unitSetting == null ? new UnitSetting() : unitSetting;
    }

    @Override
    public void refreshTempData() {
           getView().refreshTempData();
    }

    int getTempUnit() {
        return unitSetting.getTempUnit();
    }
}
