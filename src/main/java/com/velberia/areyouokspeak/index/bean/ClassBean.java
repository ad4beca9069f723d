/*
 * Holds one class session and turns its status string and time fields into display values: a
 * formatted time range plus title and subtitle colors. The status values "finish", "absence",
 * "ready" and "not_arrange" each select a color resource, and unknown statuses fall back to
 * defaults. Three public observables carry rebooking text and colors for data binding; callers set
 * them, not this class. The nested teacher bean holds the teacher's ID, title and two avatar URLs.
 */
package com.velberia.areyouokspeak.index.bean;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.bean.BaseBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ClassBean extends BaseBean {

    private String campId;
    private String trainId;
    private String teacherTitle;
    private long sysTime;
    private String id;
    private String classId;
    private String title;
    private String trainTitle;
    private String campTitle;
    private TeacherBean teacher;
    private long ptStart;
    private long ptEnd;
    private String status;
    private double score;
    private boolean ptResult;
    private boolean record;

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public void setTeacherTitle(String teacherTitle) {
        this.teacherTitle = teacherTitle;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * Observable so bound views refresh when callers update the rebooking text or colors.
     */
    public ObservableField<String> reBookingText = new ObservableField<>();
    public ObservableInt reBookingTextColor = new ObservableInt();
    public ObservableInt reBookingIconColor = new ObservableInt();


    /**
     * Status must be non-null, since equals is called on it. An unarranged class yields an empty
     * string instead of a time.
     */
    public String getClassTime() {
        if (status.equals("not_arrange")) {
            return "";
        }
        SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        SimpleDateFormat sdfEnd = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // Format treats each Long as epoch milliseconds in the default time zone. The output looks
        // like "yyyy.MM.dd HH:mm-HH:mm", with the end shown as time of day only.
        return sdfStart.format(Long.valueOf(ptStart)) + "-" + sdfEnd.format(Long.valueOf(ptEnd));
    }

    public int getTitleColor(Context context) {
        // Switching on a null status throws NullPointerException. Finished and absent classes
        // share one color.
        switch (status) {
            case "finish":
            case "absence":
                return context.getResources().getColor(R.color.color_4);

            case "ready":
                return context.getResources().getColor(R.color.color_2);

            case "not_arrange":
                return context.getResources().getColor(R.color.color_5);
        }
        // Any status not listed gets the same color as "ready".
        return context.getResources().getColor(R.color.color_2);
    }

    public int getSubTitleColor(Context context) {
        // Compared with the title colors, "ready" and "not_arrange" use different resources here,
        // while "finish" and "absence" match.
        switch (status) {
            case "ready":
                return context.getResources().getColor(R.color.color_3);
            case "finish":
            case "absence":
                return context.getResources().getColor(R.color.color_4);
            case "not_arrange":
                return context.getResources().getColor(R.color.color_2);
        }
        // Unlisted statuses get a fixed opaque color parsed from hex rather than a resource.
        return Color.parseColor("#ff222222");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrainTitle() {
        return trainTitle;
    }

    public void setTrainTitle(String trainTitle) {
        this.trainTitle = trainTitle;
    }

    public String getCampTitle() {
        return campTitle;
    }

    public void setCampTitle(String campTitle) {
        this.campTitle = campTitle;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public long getPtStart() {
        return ptStart;
    }

    public void setPtStart(long ptStart) {
        this.ptStart = ptStart;
    }

    public long getPtEnd() {
        return ptEnd;
    }

    public void setPtEnd(long ptEnd) {
        this.ptEnd = ptEnd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isPtResult() {
        return ptResult;
    }

    public void setPtResult(boolean ptResult) {
        this.ptResult = ptResult;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    /**
     * Static, so instances need no enclosing ClassBean. It is reached through getTeacher and may
     * be null if it was never set.
     */
    public static class TeacherBean {

        private String id;
        private String title;
        private String avatar;
        private String avatarBig;

        public String getAvatarBig() {
            return avatarBig;
        }

        public void setAvatarBig(String avatarBig) {
            this.avatarBig = avatarBig;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
