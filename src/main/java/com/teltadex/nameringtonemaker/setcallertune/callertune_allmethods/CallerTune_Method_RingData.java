/*
 * Records a file path together with three flags for alarm, ringtone and notification use. All
 * flags start false and the path starts null.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allmethods;

public class CallerTune_Method_RingData {

    public String path ;
    /**
     * The flags are independent, so one path can be marked for several uses at once.
     */
    public boolean alarm, ringtone , notification ;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isRingtone() {
        return ringtone;
    }

    public void setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
