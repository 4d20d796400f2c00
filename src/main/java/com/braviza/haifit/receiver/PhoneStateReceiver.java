/*
 * Forwards phone call events to the connected BLE device, using a ringing flag kept on the
 * application object across broadcasts. An incoming ring looks the caller up in the contacts,
 * sends a notice with the name or number, and sets the flag. While the flag is set, going off-hook
 * sends call control 1, and returning to idle sends control 2 and clears the flag. Outgoing calls
 * are only logged, and nothing is sent unless the device MAC reports connected.
 */
package com.braviza.haifit.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.entity.device.NoticeContent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // ringing and connected are read once, so the branches below see the values from before
        // this broadcast's own setRinging call.
        boolean ringing = HaiFitApplication.getAppInstance().isRinging();
        BleManager bleManager = BleManager.getInstance();
        String deviceMac = DeviceManager.getInstance().getDeviceMac();
        boolean connected = bleManager.isConnected(deviceMac);
        Logger.d("收到来电时BLE连接状态：" + connected + "---音频连接状态：");
        //如果是拨打电话
        String action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            if ((number == null) || (number.trim()).equals("")) {
                return;
            }
            Logger.d(number + "去电");
            //如果是来电
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state comes from getCallState at delivery time, not from the intent's extras.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if ((number == null) || (number.trim()).equals("")) {
                        return;
                    }
                    Logger.d(number + "来电：" + ringing);
                    //获取手机联系人信息
                    String contactName = getContactName(context, number);
                    // Both branches send the notice whenever connected. The flag is set when it
                    // was unset or the device is disconnected.
                    if (ringing && connected) {
                        sendCallMessage(bleManager, deviceMac, number, contactName);
                    } else {
                        HaiFitApplication.getAppInstance().setRinging(true);
                        if (connected) {
                            sendCallMessage(bleManager, deviceMac, number, contactName);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //如果是来电状态下才可以接
                    if (ringing) {
                        if (connected) {
                            bleManager.sendData(deviceMac, ProtocolAppToDevice.callControl(1));
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Answering does not clear the flag, so the later idle still sends control 2.
                    // An outgoing call reaches off-hook and idle with the flag unset and sends
                    // nothing.
                    if (ringing) {
                        HaiFitApplication.getAppInstance().setRinging(false);
                        if (connected) {
                            bleManager.sendData(deviceMac, ProtocolAppToDevice.callControl(2));
                        }
                    }
                    break;
            }
        }
    }

    private void sendCallMessage(BleManager bleManager, String deviceMac, String number, String contactName) {
        // The timestamp is in seconds, cut to an int. One item is sent: the contact name with
        // attribute 0 if found, else the raw number with attribute 1.
        int currentTimeStamp = (int) (DateUtils.getCurrentTimeStamp() / 1000);
        List<NoticeContent> contents = new ArrayList<>();
        if (TextUtils.isEmpty(contactName)) {
            NoticeContent content = new NoticeContent();
            content.setAttribute(1);//电话号码
            content.setContent(number);
            contents.add(content);
        } else {
            NoticeContent content = new NoticeContent();
            content.setAttribute(0);//类型为该联系⼈
            content.setContent(contactName);
            contents.add(content);
        }
        // noticeInfo gets 1 here, while SmsReceiver passes 2 for text messages.
        bleManager.sendData(deviceMac, ProtocolAppToDevice.noticeInfo(currentTimeStamp, 1, contents));
    }

    private String getContactName(Context context, String number) {
        // Without READ_CONTACTS no query is made, and the caller falls back to sending the number.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // 先根据电话号码查询到联系人的id
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // The PhoneLookup filter URI matches the number against saved contacts. The projection
        // asks for each match's _ID and display name.
        String phoneNode = android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String[] projection = {android.provider.ContactsContract.Data._ID, phoneNode};
        Cursor cursor = null;
        try {
            // A failed query leaves cursor null. The loop is then skipped, contactId stays 0 and
            // null is returned.
            cursor = context.getContentResolver().query(phoneUri, projection, null, null, null);
        } catch (Exception e){
            e.printStackTrace();
        }
        long contactId = 0;
        String contactName = "";
        //遍历电话簿
        while ((cursor != null) && (cursor.moveToNext())) {
            try {
                // When several contacts match, the last row's id and name are kept.
                contactId = cursor.getLong(0);
                contactName = cursor.getString(1);
            }catch (Exception e){
                Logger.e(e.toString());
            }
        }

        //当前搜索的电话号码有名字

        if (contactName != null && contactName.length() > 0) {
            // A non-empty name can only have come from a row, so cursor is non-null here.
            cursor.close();
            return contactName;
        } else {
            //当前搜索的电话号码没有名字
            if (contactId == 0) {
                //当前搜索的电话号码没有名字，并且没有record
                //新电话
                if (cursor != null) {
                    // Reached when nothing matched or the query failed, and the caller then sends
                    // the number.
                    cursor.close();
                }
                return null;
            } else {
                // 根据联系人的id查询相应的记录
                Logger.d("contactId " + contactId + " contactName " + contactName);
                // The _ID from the first query is the contact id; its data rows are read. The last
                // name row found wins, and phoneNumber is only logged.
                Uri uri = Uri.parse("content://com.android.contacts/contacts/" + contactId + "/data");

                Cursor data = null;
                try {
                    data = context.getContentResolver().query(uri, null, null, null, null);
                } catch (Exception e){
                    e.printStackTrace();
                }
                String phoneName = "";
                String phoneNumber = "";
                while (data != null && data.moveToNext()) {
                    // Each row's mimetype tells whether data1 holds a phone number or a structured
                    // name.
                    String type = data.getString(data.getColumnIndex("mimetype"));
                    // 根据电话号码的类型获取相关记录
                    if (type.equals("vnd.android.cursor.item/phone_v2")) {
                        phoneNumber = data.getString(data.getColumnIndex("data1"));
                    } else if (type.equals("vnd.android.cursor.item/name")) {
                        phoneName = data.getString(data.getColumnIndex("data1"));
                    }
                    Logger.d("type: " + type + " name " + phoneName + " phoneNumber " + phoneNumber);
                }

                //赋值
                contactName = phoneName;

                // contactId is non-zero only after a row was read, so cursor is non-null here.
                cursor.close();
                if (data != null) {
                    data.close();
                }

                //当前搜索的电话号码有名字
                if (contactName != null && contactName.length() > 0) {
                    return contactName;
                } else {
                    return null;
                }
            }
        }
    }

}
