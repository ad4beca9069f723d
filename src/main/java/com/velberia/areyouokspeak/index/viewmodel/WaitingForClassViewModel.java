/*
 * Loads the "ready" class list and gives every class a rebooking label and colours. The label
 * depends on whether the start is further off than MainActivity.sArrangeTime times 1000
 * milliseconds.
 */
package com.velberia.areyouokspeak.index.viewmodel;

import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.index.bean.ClassBean;

public class WaitingForClassViewModel extends BaseClassViewModel {

    @Override
    public String getType() {
        return "ready";
    }

    @Override
    public void addProperties(ClassBean classBean) {
        // sysTime is cut to whole seconds before subtracting. Example: ptStart 10000000 and
        // sysTime 6400500 give 10000000 - 6400000 = 3600000. With sArrangeTime 3600 the threshold
        // is 3600000, which is not exceeded, so the locked text is used.
        if (classBean.getPtStart() - classBean.getSysTime() / 1000L * 1000L > MainActivity.sArrangeTime * 1000) {
            classBean.reBookingText.set(Kapp.getApplication().getString(R.string.str_re_booking));
        } else {
            classBean.reBookingText.set(Kapp.getApplication().getString(R.string.str_booking_locked));
        }
        classBean.reBookingTextColor.set(Kapp.getApplication().getResources().getColor(R.color.color_4));
        classBean.reBookingIconColor.set(Kapp.getApplication().getResources().getColor(R.color.color_5));
    }
}
