/*
 * Plain data holder for one user's fields: identifiers, device details, levels, several time
 * values and shop and staff entries prefixed m_ and p_. Each method only reads or writes one
 * field, with no parsing or checks, so times and levels stay the strings they were set with.
 * String fields read null and the three int fields read 0 until set.
 */
package com.evrenor.im.model;

public class UserInfoBean {
	/**
	 * The _m and _p pairs, here and in the now_contact fields, are separate values; setting one
	 * never touches its partner.
	 */
	private String browserUuid_m;
	private String browserUuid_p;
	private String buyer_level;
	private String device;
	private String device_type;
	/**
	 * expiredTime, last_msg_time and logout_time are raw strings, so any ordering or comparison
	 * has to parse them outside this class.
	 */
	private String expiredTime;
	private String head;
	/**
	 * id, user_id, staff_id and uri are four distinct fields; none is filled from another.
	 */
	private String id;
	/**
	 * in_blacklist, in_platform_blacklist and is_star are ints, not booleans; any integer is
	 * stored as given, and each reads 0 until set.
	 */
	private int in_blacklist;
	private int in_platform_blacklist;
	private int is_star;
	private String last_msg_time;
	private String login_agent;
	private String logout_time;
	private String m_now_contact_shop;
	private String m_now_contact_staff;
	private String member_level;
	private String name;
	private String p_now_contact_shop;
	private String p_now_contact_staff;
	private String source;
	private String staff_id;
	/**
	 * type and user_type are kept apart; WptBaseMessage has its own user_type field, and nothing
	 * here copies between them.
	 */
	private String type;
	private String uri;
	private String user_id;
	private String user_type;

	public String getBrowserUuid_m() {
		return browserUuid_m;
	}

	public String getBrowserUuid_p() {
		return browserUuid_p;
	}

	public String getBuyer_level() {
		return buyer_level;
	}

	public String getDevice() {
		return device;
	}

	public String getDevice_type() {
		return device_type;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

	/**
	 * head is returned as stored; no default is substituted when it is null or empty.
	 */
	public String getHead() {
		return head;
	}

	public String getId() {
		return id;
	}

	public int getIn_blacklist() {
		return in_blacklist;
	}

	public int getIn_platform_blacklist() {
		return in_platform_blacklist;
	}

	public int getIs_star() {
		return is_star;
	}

	public String getLast_msg_time() {
		return last_msg_time;
	}

	public String getLogin_agent() {
		return login_agent;
	}

	public String getLogout_time() {
		return logout_time;
	}

	public String getM_now_contact_shop() {
		return m_now_contact_shop;
	}

	public String getM_now_contact_staff() {
		return m_now_contact_staff;
	}

	public String getMember_level() {
		return member_level;
	}

	public String getName() {
		return name;
	}

	public String getP_now_contact_shop() {
		return p_now_contact_shop;
	}

	public String getP_now_contact_staff() {
		return p_now_contact_staff;
	}

	public String getSource() {
		return source;
	}

	public String getStaff_id() {
		return staff_id;
	}

	public String getType() {
		return type;
	}

	public String getUri() {
		return uri;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setBrowserUuid_m(String browserUuid_m) {
		this.browserUuid_m = browserUuid_m;
	}

	public void setBrowserUuid_p(String browserUuid_p) {
		this.browserUuid_p = browserUuid_p;
	}

	public void setBuyer_level(String buyer_level) {
		this.buyer_level = buyer_level;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIn_blacklist(int in_blacklist) {
		this.in_blacklist = in_blacklist;
	}

	public void setIn_platform_blacklist(int in_platform_blacklist) {
		this.in_platform_blacklist = in_platform_blacklist;
	}

	public void setIs_star(int is_star) {
		this.is_star = is_star;
	}

	public void setLast_msg_time(String last_msg_time) {
		this.last_msg_time = last_msg_time;
	}

	public void setLogin_agent(String login_agent) {
		this.login_agent = login_agent;
	}

	public void setLogout_time(String logout_time) {
		this.logout_time = logout_time;
	}

	public void setM_now_contact_shop(String m_now_contact_shop) {
		this.m_now_contact_shop = m_now_contact_shop;
	}

	public void setM_now_contact_staff(String m_now_contact_staff) {
		this.m_now_contact_staff = m_now_contact_staff;
	}

	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setP_now_contact_shop(String p_now_contact_shop) {
		this.p_now_contact_shop = p_now_contact_shop;
	}

	public void setP_now_contact_staff(String p_now_contact_staff) {
		this.p_now_contact_staff = p_now_contact_staff;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
}
