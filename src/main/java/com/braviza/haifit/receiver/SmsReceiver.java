/*
 * Forwards each received SMS to the connected BLE device as a notice of type 2. The notice has two
 * items: the sender, tagged as number or name, then the full message text.
 */
package com.braviza.haifit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.entity.device.NoticeContent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BleManager bleManager = BleManager.getInstance();
        String deviceMac = DeviceManager.getInstance().getDeviceMac();
        boolean connected = bleManager.isConnected(deviceMac);
        Logger.d("收到短信时BLE连接状态：" + connected);
        // The connection check comes before the action check, so nothing is parsed while
        // disconnected.
        if (!connected) {
            return;
        }
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            Object[] pdus;
            String sender = "";
            StringBuilder body = new StringBuilder();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                pdus = (Object[]) bundle.get("pdus");
                // A long message arrives as several PDUs. Their bodies are joined in order, and
                // the last PDU's sender is kept.
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    sender = smsMessage.getOriginatingAddress();
                    body.append(smsMessage.getMessageBody());
                }
                int currentTimeStamp = (int) (DateUtils.getCurrentTimeStamp() / 1000);
                List<NoticeContent> contents = new ArrayList<>();
                NoticeContent senderContent = new NoticeContent();
                // "[0-9]*" marks an all-digit sender, including an empty one, as a number (1). A
                // name or a "+"-prefixed number gets 0.
                Pattern pattern = Pattern.compile("[0-9]*");
                senderContent.setAttribute(pattern.matcher(sender).matches() ? 1 : 0);
                senderContent.setContent(sender);
                contents.add(senderContent);
                NoticeContent bodyContent = new NoticeContent();
                // Attribute 2 marks the message body.
                bodyContent.setAttribute(2);
                bodyContent.setContent(body.toString());
                contents.add(bodyContent);
                bleManager.sendData(deviceMac, ProtocolAppToDevice.noticeInfo(currentTimeStamp, 2, contents));
            }
        }
    }
}
