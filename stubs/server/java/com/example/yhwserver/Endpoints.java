/*
 * 平台服务器的替身（stand-in）：各个 .yhw 接口的回答。
 * 回答由 data.json 的数据（机构、老师、课程、分类、新闻、用户……）和用户的操作算出，
 * 每个接口只回答调用它的界面读取的字段，字段名照界面的写法（包括 myClsssUrl、arrress 这样的拼写）。
 * 状态（用户、验证码、签到、消息、报名）只在内存里；请求来自多个线程，所以按对象加锁。
 */
package com.example.yhwserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Endpoints {
	private static final String ALL_DISTRICTS = "全部区域";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final JSONObject data;
	private final String base;
	/** 每个手机号最后一次发出的验证码 */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** 用户上传的头像，按用户id */
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final Random random = new Random();
	/** 最后一条消息的id */
	private int messageId;

	Endpoints(JSONObject data, String base) throws JSONException {
		this.data = data;
		this.base = base;
		for (JSONObject user : list("users")) {
			// 数据文件里的签到记录写的是"几天前"，换成日期
			JSONArray days = user.optJSONArray("signedDaysAgo");
			JSONArray dates = new JSONArray();
			for (int i = 0; days != null && i < days.length(); i++) {
				dates.put(LocalDate.now().minusDays(days.getInt(i)).toString());
			}
			user.remove("signedDaysAgo");
			user.put("signDates", dates);
			for (JSONObject m : objects(user.optJSONArray("messages"))) {
				messageId = Math.max(messageId, Integer.parseInt(m.optString("id")));
			}
		}
	}

	synchronized JSONObject answer(String name, Map<String, String> p, Map<String, byte[]> files)
			throws JSONException {
		switch (name) {
		// 首页、分类、更新
		case "homePageMobile": return homePageMobile(p);
		case "getCity": return getCity(p);
		case "readUploadData": return readUploadData();
		case "allClassification": return allClassification();
		case "classificationTwo": return classificationTwo(p);
		case "classificationThree": return classificationThree(p);
		// 列表与搜索
		case "myClassScreened": return myClassScreened(p);
		case "organizationScreened": return organizationScreened(p);
		case "screenedTeacher": return screenedTeacher(p);
		case "searchAllMobile": return searchAllMobile(p);
		case "cmsDataList": return cmsDataList(p);
		case "cmsDataEntity": return cmsDataEntity(p);
		// 详情
		case "readMyClass": return readMyClass(p);
		case "getSchoolListByClass": return getSchoolListByClass(p);
		case "readTeacherClassData": return readTeacherClassData(p);
		// 机构页
		case "homePage": return homePage(p);
		case "readMyClassLists": return orgCourses(p, false);
		case "allMyClassLists": return orgCourses(p, true);
		case "readEmployeeTeacherLists": return readEmployeeTeacherLists(p);
		case "readTeacherOneByOne": return readTeacherOneByOne(p);
		case "searchMyClass": return searchMyClass(p);
		// 账号
		case "userLogin": return userLogin(p);
		case "sendTel": return sendTel(p, false);
		case "resettingSendTel": return sendTel(p, true);
		case "userRegist": return userRegist(p);
		case "modifyPassword": return modifyPassword(p);
		case "userMemberSign": return userMemberSign(p);
		case "readUserMemberSign": return readUserMemberSign(p);
		case "showUserMember": return showUserMember(p);
		case "modifyUserMember": return modifyUserMember(p, files);
		// 消息
		case "readUserMessage": return readUserMessage(p);
		case "deleteMessage": return deleteMessage(p);
		case "readMessageDetail": return readMessageDetail(p);
		// 报名、订单、购物车
		case "shoppingClass": return shoppingClass(p);
		case "buyPurchaseCourse": return buyPurchaseCourse(p);
		case "myOrders": return myOrders(p, false);
		case "myOrdersOneToOne": return myOrders(p, true);
		case "shoppingCart": return shoppingCart(p);
		default: return null;
		}
	}

	/** 最后一次发给这个手机号的验证码（手机上由短信收到），没有发过为 null */
	synchronized String code(String tel) {
		return codes.get(tel);
	}

	synchronized byte[] avatar(String userId) {
		return avatars.get(userId);
	}

	synchronized String packageName() {
		return data.optString("package");
	}

	synchronized String version() {
		return String.valueOf(data.optDouble("version"));
	}

	// ---------------------------------------------------------------- 首页、分类、更新

	/** App首页：广告、分类（最后是"更多"）、头条、所在城市的机构、最热课程、明星老师；city 为空表示全部城市 */
	private JSONObject homePageMobile(Map<String, String> p) throws JSONException {
		String city = city(p);
		List<JSONObject> orgs = filter(list("organizations"), o -> city.isEmpty() || o.optString("city").equals(city));
		Set<String> orgIds = ids(orgs);
		Predicate<JSONObject> inCity = o -> orgIds.contains(o.optString("orgId"));
		List<JSONObject> hot = sorted(filter(list("courses"), inCity), "clicks");
		List<JSONObject> stars = sorted(filter(list("teachers"), inCity), "evaluate");
		List<JSONObject> news = newsByDate();

		JSONObject objects = new JSONObject();
		objects.put("fileManageDataTables", ads(data.optJSONArray("ads")));
		JSONArray classes = allClassification().getJSONArray("objects");
		classes.put(new JSONObject().put("ClassOneImage", img("cat-more")).put("ClassOneName", "更多"));
		objects.put("classificationList", classes);
		objects.put("headlinesVo", new JSONObject().put("headlinesTitle",
				news.isEmpty() ? "" : news.get(0).optString("title")));
		JSONArray orgArray = new JSONArray();
		for (JSONObject o : orgs) {
			orgArray.put(orgVo(o, "yhwOrgImage", "yhwOrName", "yhwOrId"));
		}
		objects.put("organizationVoList", orgArray);
		JSONArray courseArray = new JSONArray();
		for (JSONObject c : hot.subList(0, Math.min(4, hot.size()))) {
			courseArray.put(courseVo(c, "myClassId", "myClassName", "teacherName", "yhwOrName", "myClassPrice",
					"alreadycount", "myClassUrl", "count"));
		}
		objects.put("myClassVolist", courseArray);
		JSONArray teacherArray = new JSONArray();
		for (JSONObject t : stars.subList(0, Math.min(4, stars.size()))) {
			teacherArray.put(teacherVo(t, "teachingTime", "teachingPerson", "teacherName", "teacherTinformation",
					"teacherUrl", "yhwEmpTcId", "teacherAge", "yhwOrName"));
		}
		objects.put("teacherVoList", teacherArray);
		return ok("").put("objects", objects);
	}

	/** 换城市：回答这个城市有没有开通（有没有机构） */
	private JSONObject getCity(Map<String, String> p) throws JSONException {
		String city = city(p);
		for (JSONObject o : list("organizations")) {
			if (city.isEmpty() || o.optString("city").equals(city)) {
				return ok(city);
			}
		}
		return refuse("该城市暂未开通服务");
	}

	/** 版本检查：当前版本号和安装包地址 */
	private JSONObject readUploadData() throws JSONException {
		return ok("").put("objects", new JSONObject().put("version", data.optDouble("version"))
				.put("pash", base + "download/" + packageName()));
	}

	/** 一级分类（不含"全部科目"） */
	private JSONObject allClassification() throws JSONException {
		JSONArray array = new JSONArray();
		List<JSONObject> groups = list("categories");
		for (int g = 0; g < groups.size(); g++) {
			array.put(new JSONObject().put("ClassOneImage", img("cat" + (g + 1)))
					.put("ClassOneName", groups.get(g).optString("name")));
		}
		return ok("").put("objects", array);
	}

	/** 一级分类名下的二级分类 */
	private JSONObject classificationTwo(Map<String, String> p) throws JSONException {
		List<JSONObject> groups = list("categories");
		for (int g = 0; g < groups.size(); g++) {
			if (groups.get(g).optString("name").equals(s(p, "ClassificationName"))) {
				JSONArray array = new JSONArray();
				List<JSONObject> children = objects(groups.get(g).optJSONArray("children"));
				for (int c = 0; c < children.size(); c++) {
					array.put(new JSONObject().put("ClassTwoName", children.get(c).optString("name"))
							.put("ClassTwoImage", img("cat" + (g + 1) + "-" + (c + 1))));
				}
				return ok("").put("objects", array);
			}
		}
		return refuse("没有该分类");
	}

	/** 二级分类名下的三级分类（二级分类名各不相同） */
	private JSONObject classificationThree(Map<String, String> p) throws JSONException {
		List<JSONObject> groups = list("categories");
		for (int g = 0; g < groups.size(); g++) {
			List<JSONObject> children = objects(groups.get(g).optJSONArray("children"));
			for (int c = 0; c < children.size(); c++) {
				if (children.get(c).optString("name").equals(s(p, "ClassTwoName"))) {
					JSONArray array = new JSONArray();
					JSONArray grand = children.get(c).getJSONArray("children");
					for (int t = 0; t < grand.length(); t++) {
						array.put(new JSONObject()
								.put("ClassThreeImage", img("cat" + (g + 1) + "-" + (c + 1) + "-" + (t + 1)))
								.put("ClassThreeName", grand.getString(t)));
					}
					return ok("").put("objects", array);
				}
			}
		}
		return refuse("没有该分类");
	}

	// ---------------------------------------------------------------- 列表与搜索

	/** 课程筛选：科目前缀、开课时间（不早于）、价格区间、排序、分页 */
	private JSONObject myClassScreened(Map<String, String> p) throws JSONException {
		String subject = s(p, "subject");
		List<JSONObject> courses = filter(list("courses"), c -> matches(c.optString("category"), subject));
		if (!s(p, "times").isEmpty()) {
			LocalDate from;
			try {
				from = LocalDate.parse(s(p, "times"), DateTimeFormatter.ofPattern("yyyy-M-d"));
			} catch (RuntimeException e) {
				return refuse("开课时间格式不正确").put("code", "101");
			}
			courses = filter(courses, c -> !LocalDate.parse(c.optString("start")).isBefore(from));
		}
		if (!s(p, "prices").isEmpty()) {
			double low, high;
			try {
				String[] range = s(p, "prices").split("-");
				low = Double.parseDouble(range[0]);
				high = Double.parseDouble(range[1]);
			} catch (RuntimeException e) {
				return refuse("价格区间不正确").put("code", "101");
			}
			courses = filter(courses, c -> c.optDouble("price") >= low && c.optDouble("price") <= high);
		}
		sort(courses, s(p, "most"), c -> teacherCount(c.optString("orgId")));
		JSONObject answer = ok("");
		JSONArray array = new JSONArray();
		for (JSONObject c : page(courses, p, answer)) {
			array.put(courseVo(c, "myClassId", "myClassName", "yhwOrName", "myClassPrice", "alreadycount",
					"myClassUrl", "count"));
		}
		return answer.put("objects", array);
	}

	/** 机构筛选：科目（机构有这个科目的课程）、区域、排序、分页 */
	private JSONObject organizationScreened(Map<String, String> p) throws JSONException {
		String subject = s(p, "subject");
		String district = s(p, "districts");
		List<JSONObject> orgs = filter(list("organizations"),
				o -> inDistrict(o, district) && teaches("orgId", o.optString("id"), subject));
		sort(orgs, s(p, "most"), o -> teacherCount(o.optString("id")));
		JSONObject answer = ok("");
		JSONArray array = new JSONArray();
		for (JSONObject o : page(orgs, p, answer)) {
			array.put(orgVo(o, "yhwOrgImage", "yhwOrName", "yhwOrId", "yhwOrAddress", "yhwOrMyClassCount", "distance",
					"yhwOrTeacherCount"));
		}
		return answer.put("objects", new JSONObject().put("districtList", districtList())
				.put("organizationVoList", array));
	}

	/** 老师筛选：科目（老师教这个科目的课程）、区域（所在机构的区域）、排序、分页 */
	private JSONObject screenedTeacher(Map<String, String> p) throws JSONException {
		String subject = s(p, "subject");
		String district = s(p, "districts");
		List<JSONObject> teachers = filter(list("teachers"),
				t -> inDistrict(find("organizations", t.optString("orgId")), district)
						&& teaches("teacherId", t.optString("id"), subject));
		sort(teachers, s(p, "most"), t -> teacherCount(t.optString("orgId")));
		JSONObject answer = ok("");
		JSONArray array = new JSONArray();
		for (JSONObject t : page(teachers, p, answer)) {
			array.put(teacherVo(t, "teachingTime", "teachingPerson", "teacherName", "teacherTinformation", "teacherUrl",
					"yhwEmpTcId", "teacherAge", "yhwOrName"));
		}
		return answer.put("objects", new JSONObject().put("districtList", districtList())
				.put("teacherVoList", array));
	}

	/** 按名称搜索机构（organization）、老师（teacher）或课程（myClass），分页 */
	private JSONObject searchAllMobile(Map<String, String> p) throws JSONException {
		String type = s(p, "type");
		String kind = type.equals("organization") ? "organizations" : type.equals("teacher") ? "teachers" : "courses";
		JSONObject answer = ok("");
		JSONArray array = new JSONArray();
		for (JSONObject o : page(named(list(kind), s(p, "name")), p, answer)) {
			if (type.equals("organization")) {
				array.put(orgVo(o, "yhwOrgImage", "yhwOrName", "yhwOrId", "yhwOrAddress", "yhwOrMyClassCount",
						"distance", "yhwOrTeacherCount"));
			} else if (type.equals("teacher")) {
				array.put(teacherVo(o, "teachingTime", "teachingPerson", "teacherName", "teacherTinformation",
						"teacherUrl", "yhwEmpTcId", "teacherAge", "yhwOrName"));
			} else {
				array.put(courseVo(o, "myClassId", "myClassName", "yhwOrName", "myClassPrice", "alreadycount",
						"myClassUrl", "count"));
			}
		}
		return answer.put("objects", array);
	}

	/** 头条新闻列表，新的在前，分页 */
	private JSONObject cmsDataList(Map<String, String> p) throws JSONException {
		JSONObject answer = ok("");
		JSONArray array = new JSONArray();
		for (JSONObject n : page(newsByDate(), p, answer)) {
			array.put(newsVo(n).put("cmsID", n.optString("id")).put("or_id", n.optString("orgId")));
		}
		return answer.put("objects", array);
	}

	/** 新闻详情，浏览量加一 */
	private JSONObject cmsDataEntity(Map<String, String> p) throws JSONException {
		JSONObject news = find("news", s(p, "cmsDataId"));
		if (news == null) {
			return refuse("新闻不存在");
		}
		news.put("clicks", news.optInt("clicks") + 1);
		return ok("").put("entityClass", newsVo(news));
	}

	// ---------------------------------------------------------------- 详情

	/** 课程详情和课表，点击量加一 */
	private JSONObject readMyClass(Map<String, String> p) throws JSONException {
		JSONObject c = find("courses", s(p, "yhwClsrId"));
		if (c == null) {
			return refuse("课程不存在");
		}
		c.put("clicks", c.optInt("clicks") + 1);
		JSONArray schedule = new JSONArray();
		for (JSONObject lesson : objects(c.optJSONArray("schedule"))) {
			schedule.put(new JSONObject().put("date", lesson.optString("date"))
					.put("startTime", lesson.optString("startTime")).put("endTime", lesson.optString("endTime")));
		}
		return ok("").put("objects", new JSONObject()
				.put("myClassVo", courseVo(c, "arrress", "classRoom", "myClassAbout", "myClassName", "myClassPrice",
						"teacherName", "tinformation", "myClassUrl", "sum", "count"))
				.put("coursesVoList", schedule));
	}

	/** 课程所属机构的各个校区和电话 */
	private JSONObject getSchoolListByClass(Map<String, String> p) throws JSONException {
		JSONObject c = find("courses", s(p, "myClassId"));
		if (c == null) {
			return refuse("课程不存在");
		}
		JSONArray array = new JSONArray();
		for (JSONObject school : objects(org(c).optJSONArray("schools"))) {
			array.put(new JSONObject().put("schoolName", school.optString("name"))
					.put("schoolPhone", school.optString("phone")));
		}
		return ok("").put("objects", array);
	}

	/** 老师详情和他的课程，点击量加一 */
	private JSONObject readTeacherClassData(Map<String, String> p) throws JSONException {
		JSONObject t = find("teachers", s(p, "yhwTcId"));
		if (t == null) {
			return refuse("老师不存在");
		}
		t.put("clicks", t.optInt("clicks") + 1);
		JSONArray courses = new JSONArray();
		for (JSONObject c : list("courses")) {
			if (c.optString("teacherId").equals(t.optString("id"))) {
				courses.put(courseVo(c, "myClassName", "myClassPrice", "myClassUrl", "myClassId"));
			}
		}
		return ok("").put("entityClass", new JSONObject()
				.put("employeeTeacherVo", teacherVo(t, "teacherName", "teacherIntroduce", "teacherPonint",
						"teacherEducation", "teacherFinishSchool", "teacherTinformation", "teacherUrl"))
				.put("myClassVo", courses));
	}

	// ---------------------------------------------------------------- 机构页（yhwOrId）

	/** 机构首页：机构的广告和最热的课程，机构点击量加一 */
	private JSONObject homePage(Map<String, String> p) throws JSONException {
		JSONObject org = find("organizations", s(p, "yhwOrId"));
		if (org == null) {
			return refuse("机构不存在");
		}
		org.put("clicks", org.optInt("clicks") + 1);
		List<JSONObject> hot = sorted(coursesOf(org, true), "clicks");
		JSONArray array = new JSONArray();
		for (JSONObject c : hot.subList(0, Math.min(4, hot.size()))) {
			array.put(courseVo(c, "myClassName", "myClassPrice", "myClassUrl", "myClassId"));
		}
		return ok("").put("objects", new JSONObject().put("fileManageDataTables", ads(org.optJSONArray("ads")))
				.put("myClassMap", array));
	}

	/** 机构的课程：班课（readMyClassLists）或全部课程（allMyClassLists） */
	private JSONObject orgCourses(Map<String, String> p, boolean withOneToOne) throws JSONException {
		JSONObject org = find("organizations", s(p, "yhwOrId"));
		if (org == null) {
			return refuse("机构不存在");
		}
		JSONArray array = new JSONArray();
		for (JSONObject c : coursesOf(org, withOneToOne)) {
			array.put(courseVo(c, "myClassName", "myClassPrice", "myClassUrl", "myClassId"));
		}
		return ok("").put("objects", array);
	}

	/** 机构的老师，和机构简称 */
	private JSONObject readEmployeeTeacherLists(Map<String, String> p) throws JSONException {
		JSONObject org = find("organizations", s(p, "yhwOrId"));
		if (org == null) {
			return refuse("机构不存在");
		}
		JSONArray array = new JSONArray();
		for (JSONObject t : list("teachers")) {
			if (t.optString("orgId").equals(org.optString("id"))) {
				array.put(teacherVo(t, "teachingTime", "teachingPerson", "teacherName", "teacherTinformation",
						"teacherUrl", "yhwEmpTcId", "teacherAge"));
			}
		}
		return ok("").put("objects", array).put("orgNickName", org.optString("nickName"));
	}

	/** 机构里开一对一课程的老师和一对一价格 */
	private JSONObject readTeacherOneByOne(Map<String, String> p) throws JSONException {
		JSONObject org = find("organizations", s(p, "yhwOrId"));
		if (org == null) {
			return refuse("机构不存在");
		}
		JSONArray array = new JSONArray();
		for (JSONObject t : list("teachers")) {
			if (t.optString("orgId").equals(org.optString("id")) && oneToOnePrice(t) != null) {
				array.put(teacherVo(t, "teachingTime", "teachingPerson", "teacherName", "teacherTinformation",
						"teacherUrl", "teacherOneToOnePrice", "yhwEmpTcId", "teacherAge"));
			}
		}
		return ok("").put("objects", array);
	}

	/** 在机构的课程里按名称搜索 */
	private JSONObject searchMyClass(Map<String, String> p) throws JSONException {
		JSONObject org = find("organizations", s(p, "yhwOrId"));
		if (org == null) {
			return refuse("机构不存在");
		}
		JSONArray array = new JSONArray();
		for (JSONObject c : named(coursesOf(org, true), s(p, "myClassName"))) {
			array.put(courseVo(c, "classRoom", "count", "myClassName", "myClassPrice", "myClassUrl",
					"startMyClassTime", "teacherName", "myClassId"));
		}
		return ok("").put("objects", array);
	}

	// ---------------------------------------------------------------- 账号

	private JSONObject userLogin(Map<String, String> p) throws JSONException {
		JSONObject user = userByTel(s(p, "tel"));
		if (user == null) {
			return refuse("该手机号未注册");
		}
		if (!user.optString("password").equals(s(p, "password"))) {
			return refuse("密码错误");
		}
		return ok("登录成功").put("entityClass", new JSONObject().put("yhwUserId", user.optString("id"))
				.put("yhwUserNickname", user.optString("nickname")));
	}

	/** 发验证码：注册（sendTel）要求手机号未注册，找回密码（resettingSendTel）要求已注册；验证码只由短信发出，不在回答里 */
	private JSONObject sendTel(Map<String, String> p, boolean reset) throws JSONException {
		String tel = s(p, "tel");
		if (!tel.matches("1\\d{10}")) {
			return refuse("请输入正确的手机号码");
		}
		if (!reset && userByTel(tel) != null) {
			return refuse("该手机号已注册");
		}
		if (reset && userByTel(tel) == null) {
			return refuse("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(tel, code);
		return ok("验证码已发送");
	}

	/** 注册：手机号不能重复，验证码须是最后一次发给这个手机号的；新用户收到一条欢迎消息 */
	private JSONObject userRegist(Map<String, String> p) throws JSONException {
		String tel = s(p, "tel");
		if (userByTel(tel) != null) {
			return refuse("该手机号已注册");
		}
		if (!s(p, "telKey").equals(codes.get(tel))) {
			return refuse("验证码错误");
		}
		if (s(p, "password").isEmpty()) {
			return refuse("请输入密码");
		}
		codes.remove(tel);
		JSONObject welcome = data.getJSONObject("welcomeMessage");
		JSONArray messages = new JSONArray().put(new JSONObject().put("id", String.valueOf(++messageId))
				.put("title", welcome.optString("title")).put("type", welcome.optString("type"))
				.put("time", LocalDateTime.now().format(TIME)).put("remark", welcome.optString("remark")));
		JSONObject user = new JSONObject().put("id", nextId(list("users"))).put("tel", tel)
				.put("password", s(p, "password")).put("nickname", "用户" + tel.substring(tel.length() - 4))
				.put("name", "").put("sex", "").put("birthday", "").put("address", "")
				.put("signDates", new JSONArray()).put("messages", messages);
		data.getJSONArray("users").put(user);
		return ok("注册成功").put("entityClass", new JSONObject().put("yhwUserId", user.optString("id"))
				.put("yhwUserNickname", user.optString("nickname")));
	}

	/** 改密码：验证码须是最后一次发给这个手机号的 */
	private JSONObject modifyPassword(Map<String, String> p) throws JSONException {
		String tel = s(p, "tel");
		JSONObject user = userByTel(tel);
		if (user == null) {
			return refuse("该手机号未注册");
		}
		if (!s(p, "telKey").equals(codes.get(tel))) {
			return refuse("验证码错误");
		}
		if (s(p, "password").isEmpty()) {
			return refuse("请输入新密码");
		}
		codes.remove(tel);
		user.put("password", s(p, "password"));
		return ok("修改成功");
	}

	/** 每日签到：每天一次 */
	private JSONObject userMemberSign(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		if (user == null) {
			return refuse("请先登录");
		}
		String today = LocalDate.now().toString();
		if (signDates(user).contains(today)) {
			return refuse("今天已经签到过了").put("entityClass", signInfo(user));
		}
		user.getJSONArray("signDates").put(today);
		return ok("签到成功").put("entityClass", signInfo(user));
	}

	private JSONObject readUserMemberSign(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		if (user == null) {
			return refuse("请先登录");
		}
		return ok("").put("entityClass", signInfo(user));
	}

	private JSONObject showUserMember(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		if (user == null) {
			return refuse("请先登录");
		}
		String id = user.optString("id");
		return ok("").put("entityClass", new JSONObject().put("address", user.optString("address"))
				.put("yhwUserSex", user.optString("sex")).put("yhwUserMobileNumber", user.optString("tel"))
				.put("yhwUserNickname", user.optString("nickname")).put("yhwUserName", user.optString("name"))
				.put("date", user.optString("birthday"))
				.put("userUrl", avatars.containsKey(id) ? base + "avatar/" + id + ".jpg" : img("avatar")));
	}

	/** 修改资料（multipart），可带头像文件 file；手机号是登录名，不在这里改 */
	private JSONObject modifyUserMember(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		if (user == null) {
			return refuse("请先登录");
		}
		user.put("nickname", s(p, "yhwUserNickname")).put("sex", s(p, "yhwUserSex")).put("name", s(p, "yhwUserName"))
				.put("birthday", s(p, "date")).put("address", s(p, "address"));
		if (files.get("file") != null && files.get("file").length > 0) {
			avatars.put(user.optString("id"), files.get("file"));
		}
		return ok("修改成功");
	}

	// ---------------------------------------------------------------- 消息

	/** 用户的消息；没有消息时 code 为 "104" */
	private JSONObject readUserMessage(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		List<JSONObject> messages = user == null ? new ArrayList<JSONObject>() : objects(user.optJSONArray("messages"));
		JSONArray array = new JSONArray();
		for (JSONObject m : messages) {
			array.put(new JSONObject().put("messageID", m.optString("id")).put("messagetitle", m.optString("title"))
					.put("messageType", m.optString("type")).put("subTime", m.optString("time"))
					.put("messageRemark", m.optString("remark")));
		}
		return ok("").put("code", messages.isEmpty() ? "104" : "100").put("objects", array);
	}

	private JSONObject deleteMessage(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		JSONArray messages = user == null ? new JSONArray() : user.getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++) {
			if (messages.getJSONObject(i).optString("id").equals(s(p, "messageID"))) {
				messages.remove(i);
				return ok("删除成功");
			}
		}
		return refuse("消息不存在");
	}

	private JSONObject readMessageDetail(Map<String, String> p) throws JSONException {
		for (JSONObject user : list("users")) {
			for (JSONObject m : objects(user.optJSONArray("messages"))) {
				if (m.optString("id").equals(s(p, "messageID"))) {
					return ok("").put("entityClass", new JSONObject().put("messagetitle", m.optString("title"))
							.put("subTime", m.optString("time")).put("messageRemark", m.optString("remark")));
				}
			}
		}
		return refuse("消息不存在");
	}

	// ---------------------------------------------------------------- 报名、订单、购物车

	/** 报名页：课程名称、单价、课程图片和老师照片 */
	private JSONObject shoppingClass(Map<String, String> p) throws JSONException {
		if (find("users", s(p, "yhwUserId")) == null) {
			return refuse("请先登录");
		}
		JSONObject c = find("courses", s(p, "myClassId"));
		if (c == null) {
			return refuse("课程不存在");
		}
		return ok("").put("entityClass", courseVo(c, "myClassName", "myClsssUrl")
				.put("myClassPrice", c.optDouble("price")).put("imgPath", img("teacher" + c.optString("teacherId"))));
	}

	/** 报名：记为未支付（没有支付平台）；同一课程还有未支付的报名时累加课时 */
	private JSONObject buyPurchaseCourse(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		if (user == null) {
			return refuse("请先登录");
		}
		JSONObject c = find("courses", s(p, "myClassId"));
		if (c == null) {
			return refuse("课程不存在");
		}
		int hours = number(p, "sum", 0);
		if (hours < 1) {
			return refuse("课时数量不正确");
		}
		for (JSONObject order : ordersOf(user)) {
			if (!order.optBoolean("paid") && order.optString("courseId").equals(c.optString("id"))) {
				order.put("hours", order.optInt("hours") + hours);
				return ok("报名成功");
			}
		}
		data.getJSONArray("orders").put(new JSONObject().put("id", nextId(list("orders")))
				.put("userId", user.optString("id")).put("courseId", c.optString("id")).put("hours", hours)
				.put("paid", false).put("time", LocalDateTime.now().format(TIME)));
		return ok("报名成功");
	}

	/** 我的订单：班课（myOrders）或一对一（myOrdersOneToOne）；type 是否已支付 */
	private JSONObject myOrders(Map<String, String> p, boolean oneToOne) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		JSONArray array = new JSONArray();
		for (JSONObject order : user == null ? new ArrayList<JSONObject>() : ordersOf(user)) {
			JSONObject c = find("courses", order.optString("courseId"));
			if (c.optBoolean("oneToOne") != oneToOne) {
				continue;
			}
			String total = money(order.optInt("hours") * c.optDouble("price"));
			String type = String.valueOf(order.optBoolean("paid"));
			if (oneToOne) {
				array.put(courseVo(c, "teacherName", "myClassAbout", "myClassPrice", "myClassUrl")
						.put("myClassCount", order.optString("hours")).put("myClassPriceTotal", total).put("type", type));
			} else {
				array.put(courseVo(c, "classRoom", "myClassName", "teacherName", "startMyClassTime", "myClassUrl", "count")
						.put("myClassPriceTotal", total).put("type", type));
			}
		}
		if (array.length() == 0) {
			return refuse("没有订单");
		}
		return ok("").put("objects", array);
	}

	/** 购物车：未支付的报名，sum 为课时数 */
	private JSONObject shoppingCart(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", s(p, "yhwUserId"));
		if (user == null) {
			return refuse("请先登录");
		}
		JSONArray array = new JSONArray();
		for (JSONObject order : ordersOf(user)) {
			if (!order.optBoolean("paid")) {
				array.put(courseVo(find("courses", order.optString("courseId")), "myClassId", "myClassName",
						"myClassPrice").put("sum", order.optString("hours")));
			}
		}
		return ok("").put("objects", array);
	}

	// ---------------------------------------------------------------- 字段

	private JSONObject courseVo(JSONObject c, String... keys) throws JSONException {
		JSONObject vo = new JSONObject();
		for (String key : keys) {
			Object value;
			switch (key) {
			case "myClassId": value = c.optString("id"); break;
			case "myClassName": value = c.optString("name"); break;
			case "myClassPrice": value = money(c.optDouble("price")); break;
			case "myClassUrl": case "myClsssUrl": value = img("course" + c.optString("id")); break;
			case "yhwOrName": value = org(c).optString("name"); break;
			case "arrress": value = org(c).optString("address"); break;
			case "teacherName": value = teacher(c).optString("name"); break;
			case "alreadycount": case "sum": value = String.valueOf(enrolled(c)); break;
			case "count": value = c.optString("count"); break;
			case "classRoom": value = c.optString("room"); break;
			case "startMyClassTime": value = c.optString("start"); break;
			case "myClassAbout": value = c.optString("about"); break;
			case "tinformation": value = c.optString("category").replace("-", " / "); break;
			default: throw new IllegalArgumentException(key);
			}
			vo.put(key, value);
		}
		return vo;
	}

	private JSONObject teacherVo(JSONObject t, String... keys) throws JSONException {
		JSONObject vo = new JSONObject();
		for (String key : keys) {
			Object value;
			switch (key) {
			case "yhwEmpTcId": value = t.optString("id"); break;
			case "teacherName": value = t.optString("name"); break;
			case "teacherAge": value = t.optString("age"); break;
			case "teachingTime": value = t.optString("teachingTime"); break;
			case "teachingPerson": value = t.optString("teachingPerson"); break;
			case "teacherTinformation": value = t.optString("information"); break;
			case "teacherIntroduce": value = t.optString("introduce"); break;
			case "teacherPonint": value = t.optString("point"); break;
			case "teacherEducation": value = t.optString("education"); break;
			case "teacherFinishSchool": value = t.optString("school"); break;
			case "teacherUrl": value = img("teacher" + t.optString("id")); break;
			case "teacherOneToOnePrice": value = oneToOnePrice(t); break;
			case "yhwOrName": value = find("organizations", t.optString("orgId")).optString("name"); break;
			default: throw new IllegalArgumentException(key);
			}
			vo.put(key, value);
		}
		return vo;
	}

	private JSONObject orgVo(JSONObject o, String... keys) throws JSONException {
		JSONObject vo = new JSONObject();
		for (String key : keys) {
			Object value;
			switch (key) {
			case "yhwOrId": value = o.optString("id"); break;
			case "yhwOrName": value = o.optString("name"); break;
			case "yhwOrgImage": value = img("org" + o.optString("id")); break;
			case "yhwOrAddress": value = o.optString("address"); break;
			case "yhwOrMyClassCount": value = String.valueOf(coursesOf(o, true).size()); break;
			case "yhwOrTeacherCount": value = String.valueOf(teacherCount(o.optString("id"))); break;
			case "distance": value = o.optString("distance"); break;
			default: throw new IllegalArgumentException(key);
			}
			vo.put(key, value);
		}
		return vo;
	}

	private JSONObject newsVo(JSONObject n) throws JSONException {
		return new JSONObject().put("cmsTitle", n.optString("title")).put("cmsRemark", n.optString("remark"))
				.put("organizationName", find("organizations", n.optString("orgId")).optString("name"))
				.put("cmsSendDate", n.optString("date")).put("cmsUrl", img("news" + n.optString("id")))
				.put("clickNum", n.optString("clicks"));
	}

	/** 签到情况：连续天数（到今天，今天没签就到昨天）、累计天数、今天签了没有 */
	private JSONObject signInfo(JSONObject user) throws JSONException {
		Set<String> dates = signDates(user);
		LocalDate day = LocalDate.now();
		boolean today = dates.contains(day.toString());
		if (!today) {
			day = day.minusDays(1);
		}
		int continuity = 0;
		while (dates.contains(day.toString())) {
			continuity++;
			day = day.minusDays(1);
		}
		return new JSONObject().put("continuity", String.valueOf(continuity))
				.put("cumulative", String.valueOf(dates.size())).put("type", String.valueOf(today));
	}

	// ---------------------------------------------------------------- 工具

	private JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("manageType", true).put("manageMessage", message);
	}

	private JSONObject refuse(String message) throws JSONException {
		return new JSONObject().put("manageType", false).put("manageMessage", message);
	}

	/** 分页：pageNum 从1开始；超过最后一页时 code 为 "104"，列表为空 */
	private List<JSONObject> page(List<JSONObject> items, Map<String, String> p, JSONObject answer)
			throws JSONException {
		int size = Math.max(1, number(p, "pageSize", 10));
		int from = Math.max(0, (number(p, "pageNum", 1) - 1) * size);
		answer.put("code", from >= items.size() ? "104" : "100");
		return from >= items.size() ? new ArrayList<JSONObject>() : items.subList(from, Math.min(items.size(), from + size));
	}

	/** 排序：老师最多、评价最多、点击最多；智能排序按平台推荐的顺序（数据文件的顺序） */
	private void sort(List<JSONObject> items, String most, ToIntFunction<JSONObject> teachers) {
		if (most.equals("teacherMost")) {
			items.sort(Comparator.comparingInt(teachers).reversed());
		} else if (most.equals("evaluateMost")) {
			items.sort(by("evaluate"));
		} else if (most.equals("clickMost")) {
			items.sort(by("clicks"));
		}
	}

	/** 按某个数值从大到小 */
	private static Comparator<JSONObject> by(String key) {
		return (a, b) -> Integer.compare(b.optInt(key), a.optInt(key));
	}

	private static List<JSONObject> sorted(List<JSONObject> items, String key) {
		items.sort(by(key));
		return items;
	}

	/** 科目是 "一级-二级-三级" 的前缀（按段比较），空表示全部科目 */
	private static boolean matches(String category, String subject) {
		return subject.isEmpty() || category.equals(subject) || category.startsWith(subject + "-");
	}

	/** 有没有某个机构（orgId）或老师（teacherId）的课程属于这个科目 */
	private boolean teaches(String key, String id, String subject) {
		for (JSONObject c : list("courses")) {
			if (c.optString(key).equals(id) && matches(c.optString("category"), subject)) {
				return true;
			}
		}
		return false;
	}

	/** 区域为空或"全部区域"表示不按区域筛选 */
	private static boolean inDistrict(JSONObject org, String district) {
		return district.isEmpty() || district.equals(ALL_DISTRICTS) || org.optString("district").equals(district);
	}

	/** "全部区域"加上机构所在的各个区域 */
	private JSONArray districtList() {
		Set<String> districts = new LinkedHashSet<String>();
		districts.add(ALL_DISTRICTS);
		for (JSONObject o : list("organizations")) {
			districts.add(o.optString("district"));
		}
		return new JSONArray(districts);
	}

	private List<JSONObject> coursesOf(JSONObject org, boolean withOneToOne) {
		return filter(list("courses"), c -> c.optString("orgId").equals(org.optString("id"))
				&& (withOneToOne || !c.optBoolean("oneToOne")));
	}

	private int teacherCount(String orgId) {
		return filter(list("teachers"), t -> t.optString("orgId").equals(orgId)).size();
	}

	/** 老师一对一课程的最低价，没有一对一课程时为 null */
	private String oneToOnePrice(JSONObject t) {
		Double price = null;
		for (JSONObject c : list("courses")) {
			if (c.optString("teacherId").equals(t.optString("id")) && c.optBoolean("oneToOne")
					&& (price == null || c.optDouble("price") < price)) {
				price = c.optDouble("price");
			}
		}
		return price == null ? null : money(price);
	}

	/** 已报人数：数据里的人数加上这里的报名 */
	private int enrolled(JSONObject c) {
		return c.optInt("enrolled") + filter(list("orders"), o -> o.optString("courseId").equals(c.optString("id"))).size();
	}

	private List<JSONObject> ordersOf(JSONObject user) {
		return filter(list("orders"), o -> o.optString("userId").equals(user.optString("id")));
	}

	private List<JSONObject> newsByDate() {
		List<JSONObject> news = list("news");
		news.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
		return news;
	}

	private JSONArray ads(JSONArray names) throws JSONException {
		JSONArray array = new JSONArray();
		for (int i = 0; names != null && i < names.length(); i++) {
			array.put(new JSONObject().put("saveFileURL", img(names.getString(i))));
		}
		return array;
	}

	private static Set<String> signDates(JSONObject user) {
		Set<String> dates = new LinkedHashSet<String>();
		JSONArray array = user.optJSONArray("signDates");
		for (int i = 0; array != null && i < array.length(); i++) {
			dates.add(array.optString(i));
		}
		return dates;
	}

	private JSONObject org(JSONObject course) {
		return find("organizations", course.optString("orgId"));
	}

	private JSONObject teacher(JSONObject course) {
		return find("teachers", course.optString("teacherId"));
	}

	private JSONObject userByTel(String tel) {
		for (JSONObject user : list("users")) {
			if (user.optString("tel").equals(tel)) {
				return user;
			}
		}
		return null;
	}

	private JSONObject find(String kind, String id) {
		for (JSONObject o : list(kind)) {
			if (o.optString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	private List<JSONObject> list(String kind) {
		return objects(data.optJSONArray(kind));
	}

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	private static List<JSONObject> filter(List<JSONObject> items, Predicate<JSONObject> keep) {
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (JSONObject o : items) {
			if (keep.test(o)) {
				kept.add(o);
			}
		}
		return kept;
	}

	/** 名称包含关键字的（不分大小写） */
	private static List<JSONObject> named(List<JSONObject> items, String keyword) {
		String word = keyword.trim().toLowerCase();
		return filter(items, o -> o.optString("name").toLowerCase().contains(word));
	}

	private static Set<String> ids(List<JSONObject> items) {
		Set<String> ids = new LinkedHashSet<String>();
		for (JSONObject o : items) {
			ids.add(o.optString("id"));
		}
		return ids;
	}

	private static String nextId(List<JSONObject> items) {
		int max = 0;
		for (JSONObject o : items) {
			max = Math.max(max, Integer.parseInt(o.optString("id")));
		}
		return String.valueOf(max + 1);
	}

	/** 城市名，去掉定位结果里的"市" */
	private static String city(Map<String, String> p) {
		String city = s(p, "city").trim();
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private String img(String name) {
		return base + "img/" + name + ".png";
	}

	/** 金额：整数不带小数点 */
	private static String money(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private static String s(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static int number(Map<String, String> p, String key, int otherwise) {
		try {
			return Integer.parseInt(s(p, key).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
