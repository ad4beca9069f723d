/*
 * Courseware item bean that adds a package-private image url to the base fields.
 */
package com.velberia.areyouokspeak.courseware;

import com.velberia.areyouokspeak.bean.BaseBean;

public class CourseWareBean extends BaseBean {
    String url;//课件图片地址
}
