/*
 * Holds a profile record as six plain fields with getters and setters and no checks or logic; each
 * field stays null or 0 until it is set.
 */
package com.evrenor.im.model;

public class CinfoBean {

  private String head;
  /**
   * error_greeting and in_platform_blacklist are ints rather than booleans, and this class does
   * not interpret their values.
   */
  private int error_greeting;
  private String wpt_userid;
  private String staff_name;
  private int in_platform_blacklist;
  private String name;

  public int getError_greeting() {
    return error_greeting;
  }

  public String getHead() {
    return head;
  }

  public int getIn_platform_blacklist() {
    return in_platform_blacklist;
  }

  public String getName() {
    return name;
  }

  public String getStaff_name() {
    return staff_name;
  }

  public String getWpt_userid() {
    return wpt_userid;
  }

  public void setError_greeting(int error_greeting) {
    this.error_greeting = error_greeting;
  }

  public void setHead(String head) {
    this.head = head;
  }

  public void setIn_platform_blacklist(int in_platform_blacklist) {
    this.in_platform_blacklist = in_platform_blacklist;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setStaff_name(String staff_name) {
    this.staff_name = staff_name;
  }

  public void setWpt_userid(String wpt_userid) {
    this.wpt_userid = wpt_userid;
  }
}
