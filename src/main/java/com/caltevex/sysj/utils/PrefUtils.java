/*
 * Wraps one private SharedPreferences file, named by PREFERENCE_NAME, behind a lazily created
 * singleton that has a typed getter and setter for each stored field. getInstance builds the
 * singleton from App.getInstance() on first use, and on every call it puts a fresh Editor into the
 * static editor field. Each setter writes through that shared editor and commits at once, while
 * each getter reads the preferences directly. Setters are instance methods, so callers can only
 * reach them through getInstance, which has already filled the editor. Each getter supplies its
 * own default for a missing key, such as null, "", 0, -1, 1, 2 or "0", so callers must check the
 * default that belongs to that key.
 */
package com.caltevex.sysj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevex.sysj.app.App;

// 这是一个SharedPreferences管理类
// 目前管理了登录界面的数据,第一次使用程序的标志位,还有登录成功之后的用户信息
public final class PrefUtils {

	/**
	 * File name passed to getSharedPreferences; changing it points every accessor at a different,
	 * empty file, so values stored earlier would no longer be read.
	 */
	public static final String PREFERENCE_NAME = "comehelpme";

	/**
	 * Set only by the constructor and then shared through the static field; every getter reads
	 * from it directly.
	 */
	private static SharedPreferences mSharedPreferences; //代表一个可以通过唯一标识来访问的数据集合
	/**
	 * The single instance; stays null until the first getInstance call.
	 */
	private static PrefUtils mPrefUtilsByChat;
	/**
	 * Replaced on every getInstance call; setters write through whichever editor the latest call
	 * created, and one editor can serve many put-and-commit pairs.
	 */
	private static SharedPreferences.Editor editor;

	/**
	 * Private, so getInstance is the only way in; the result is stored in the static field, so it
	 * outlives this constructor call.
	 */
	private PrefUtils(Context context) {
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Uses the application context from App.getInstance(), so no Activity context is kept by the
	 * singleton.
	 */
	public static PrefUtils getInstance() {// 获取单例,并为每次调用创建新的编辑器
		if (mPrefUtilsByChat == null) {
			mPrefUtilsByChat = new PrefUtils(App.getInstance());
		}
		// Runs on every call, not only the first, so even a cached instance gets a new editor
		// bound to the current preferences.
		editor = mSharedPreferences.edit();//一个编辑器接口用于修改共享喜好对象。

		return mPrefUtilsByChat;
	}

	// 存Session
	public void setSessionId(String sessionId) {
		editor.putString("sessionid", sessionId);
		// commit writes to storage before returning, so a read straight afterwards sees the new
		// value; every setter below follows the same put-then-commit pattern.
		editor.commit();
	}


	//设置设置“退出标识”
	public void setExitFlat (String flat){

		editor.putString("ExitFlat",flat);
		editor.commit();
	}

	//获取设置“退出标识”
	public String getExitFlat(){

		// Returns null until setExitFlat has stored a value.
		return mSharedPreferences.getString("ExitFlat", null);
	}
	//记录登录昵米密码
	public void setNoMiPass(String noMiPsw){

		editor.putString("passWord_NoMi",noMiPsw);
		editor.commit();
	}


	//设置首页是否显示下来标识
	public void setShowFlat (String flat){

		editor.putString("ShowFlat",flat);
		editor.commit();
	}

	//获取设置首页是否显示下来标识
	public String getShowFlat(){

		return mSharedPreferences.getString("ShowFlat", null);
	}


	public String getSessionId() {
		// Returns null when nothing is stored; SessionIdUtils treats that as the signal to create
		// a new id.
		return mSharedPreferences.getString("sessionid", null);
	}

	// 外设系统url
	public void setUrl(String url) {
		editor.putString("url", url);
		editor.commit();
	}
	public String getUrl() {
		return mSharedPreferences.getString("url", null);
	}

	// 是否显示工作台
	public void setIsShowWorkBench(boolean isShow) {
		editor.putBoolean("isShowWorkBench", isShow);
		editor.commit();
	}
	public boolean getIsShowWorkBench() {
		// Defaults to false when setIsShowWorkBench has never run.
		return mSharedPreferences.getBoolean("isShowWorkBench", false);
	}


	//购买航空
	public int getIsAirLines(){
		// Returns -1 when setIsAirLines has never run.
		return mSharedPreferences.getInt("isAirlines", -1);
	}

	public void setIsAirLines(int isAirlines){
		editor.putInt("isAirlines" , isAirlines);
		editor.commit();
	}

	//存userId
	public void setUserId(int userId) {

		editor.putInt("userid",userId);
		// Logged before the commit, so the log line appears even if the write does not complete.
		LogTool.i("setuserid",""+userId);
		editor.commit();
	}

	public int getUserId() {
		// Reads the key twice, once for the log and once for the return value; with no stored id
		// both reads give 0.
		LogTool.i("getuserid",""+mSharedPreferences.getInt("userid", 0));
		return mSharedPreferences.getInt("userid", 0);
	}

	//存shopId
	public void setPeopleShopid(String peopleshopid) {
		editor.putString("peopleshopid", peopleshopid);
		editor.commit();
	}

	//存登录uuid
	public void setSapploGinuuid(String sappologinuuid) {
		editor.putString("sapploginuuid", sappologinuuid);
		editor.commit();
	}

	public String getSapploGinuuid() {

		// Defaults to "" rather than null, unlike most String getters here.
		return mSharedPreferences.getString("sapploginuuid", "");
	}

	public String getPeopleShopid() {

		return mSharedPreferences.getString("peopleshopid", "");
	}

	public void setAppshopId(String appshopId){
		// Stored under the literal key "setAppshopId", which getAppshopid reads; the two strings
		// must change together.
		editor.putString("setAppshopId", appshopId);
		editor.commit();
	}

	public String getInventeryKey(){
		return mSharedPreferences.getString("inventeryKey", "");
	}

	public void setIsActivation(Integer isActivation){
		// isActivation is unboxed for putInt, so a null argument throws NullPointerException
		// before anything is written.
		editor.putInt("isactivation", isActivation);
		editor.commit();
	}

	public Integer getIsActivation(){
		// The default 1 is boxed into the Integer return type.
		return mSharedPreferences.getInt("isactivation", 1);
	}

	public void setInventeryKey(String inventeryKey){
		editor.putString("inventeryKey", inventeryKey);
		editor.commit();
	}

	public String getAppshopid(){

		return mSharedPreferences.getString("setAppshopId", "");
	}

	public void setIsauth(int isauth) {
		// Stored under "isAuth"; getIsauth returns 1 when it is absent.
		editor.putInt("isAuth", isauth);
		editor.commit();
	}

	public String getIsCheck() {
		return mSharedPreferences.getString("isCheck", "");
	}

	public void setIsCheck(String check){
		editor.putString("isCheck" ,check);
		editor.commit();
	}

	public int getIsHaveShop() {
		// Defaults to 1 when setIsHavaShop has never run.
		return mSharedPreferences.getInt("ishaveshop", 1);
	}

	public void setIsHavaShop(int isHaveShop){
		editor.putInt("ishaveshop" , isHaveShop);
		editor.commit();
	}

	public Integer getIsauth() {
		return mSharedPreferences.getInt("isAuth", 1);
	}



	public int getIsTip() {
		// Defaults to 2 when setIsTip has never run.
		return mSharedPreferences.getInt("istip", 2);
	}

	public void setIsTip(int istip){
		editor.putInt("istip" , istip);
		editor.commit();
	}
	//存密码
	public void setPassword(String password) {
		editor.putString("password", password);
		editor.commit();
	}

	// MD5存密码
	public void setMd5Password(String md5Password) {
		editor.putString("passwordMd5", md5Password);
		editor.commit();
	}

	public String getPassword() {

		return mSharedPreferences.getString("password", null);
	}

	// 读MD5密码
	public String getMd5Password() {

		return mSharedPreferences.getString("passwordMd5", null);
	}


	//注册用户账号用来存账号
	public void setAccount(String account) {
		editor.putString("account", account);
		editor.commit();
	}

	public String getAccount() {

		return mSharedPreferences.getString("account", null);
	}

	//昵称
	public void setNick(String nick) {
		editor.putString("nick", nick);
		editor.commit();
	}

	public void isInData(String data) {
		// Stores data under the "data" key, which getIsInData reads back; it returns nothing.
		editor.putString("data", data);
		editor.commit();
	}


	public String getIsInData() {

		return mSharedPreferences.getString("data", null);
	}

	public void isInDatas(String datas) {
		// Stores datas under the "datas" key, which getIsInDatas reads back.
		editor.putString("datas", datas);
		editor.commit();
	}

	public String getIsInDatas() {

		return mSharedPreferences.getString("datas", null);
	}

	public void setIsIn(int isin) {
		editor.putInt("isin", isin);
		editor.commit();
	}

	public int getIsin() {

		return mSharedPreferences.getInt("isin", 0);
	}

	public void setIsIns(int isins) {
		// Writes the same "isin" key as setIsIn, so getIsin and getIsins both return whichever of
		// the two setters ran last.
		editor.putInt("isin", isins);
		editor.commit();
	}

	public void setOpenPer(int openper){
		editor.putInt("openper" , openper);
		editor.commit();
	}

	public void setOpenPerPush(int openper){
		// Stored under the key "push", separate from the "openper" key that setOpenPer uses.
		editor.putInt("push" , openper);
		editor.commit();
	}

	public int getOpenPerPush(){
		return mSharedPreferences.getInt("push" , 0);
	}

	public int getOpenPer(){
		return mSharedPreferences.getInt("openper" , 0);
	}

	public int getIsins() {

		return mSharedPreferences.getInt("isin", 0);
	}
	public String getNick() {

		return mSharedPreferences.getString("nick", null);
	}

	//性别
	public void setSex(String sex) {
		editor.putString("sex", sex);
		editor.commit();
	}

	public String getSex() {

		return mSharedPreferences.getString("sex", null);
	}

	//地址
	public void setAddress(String address) {
		editor.putString("address", address);
		editor.commit();
	}

	public String getAddress() {

		return mSharedPreferences.getString("address", null);
	}

	//年龄
	public void setAge(String age) {
		editor.putString("age", age);
		editor.commit();
	}

	public String getAge() {

		return mSharedPreferences.getString("age", null);
	}

	//用户电话
	public void setPhone(String phone) {
		editor.putString("phone", phone);
		editor.commit();
	}

	public String getPhone() {

		return mSharedPreferences.getString("phone", null);
	}
	//用户key
	public void setKey(String key) {
		editor.putString("key", key);
		editor.commit();
	}

	public String getKey() {

		return mSharedPreferences.getString("key", null);
	}

	public void setShowTeachAnim(boolean isshow) {
		editor.putBoolean("isShowTeachAnim", isshow);
		editor.commit();
	}

	public boolean getIsShowTeachAnim() {

		// Defaults to true, so the animation counts as shown until setShowTeachAnim(false) is
		// stored.
		return mSharedPreferences.getBoolean("isShowTeachAnim", true);
	}

	//头像
	public void setHeadUrl(String url) {
		editor.putString("headurl", url);
		editor.commit();
	}

	//登录账号
	public void setLogAccount(String account) {
		editor.putString("logaccount", account);
		editor.commit();
	}

	public String getLogAccount() {
		return mSharedPreferences.getString("logaccount", null);
	}

	public String getHeadUrl() {

		return mSharedPreferences.getString("headurl", null);
	}

	public void setResetPaw(String resetPaw){
		// Chains commit on the Editor that putString returns; the effect matches the two-line form
		// used above.
		editor.putString("resetpaw" , resetPaw).commit();
	}
	public String getResetPaw (){
		// Defaults to the string "1" when nothing is stored.
		return mSharedPreferences.getString("resetpaw" , "1");
	}

	public void setNotificationNum(int num){
		editor.putInt("notificationNum" , num).commit();
	}

	public int getNotificationNum (){
		return mSharedPreferences.getInt("notificationNum" , 0);
	}

	public void setFlagNoti(String num){
		editor.putString("flag" , num).commit();
	}

	public String getFlagNoti (){
		// Defaults to the string "0"; the getters that follow use the same "0" fallback.
		return mSharedPreferences.getString("flag" , "0");
	}


	public void setFlagMana(String num){
		editor.putString("manager" , num).commit();
	}

	public String getFlagMana (){
		return mSharedPreferences.getString("manager" , "0");
	}

	public void setNotiSound(boolean num){
		editor.putBoolean("sound" , num).commit();
	}

	public boolean getNotiSound (){
		// Defaults to true, as getNotiVirble does.
		return mSharedPreferences.getBoolean("sound" , true);
	}

	public void setNotiVirble(boolean num){
		editor.putBoolean("virble" , num).commit();
	}

	public boolean getNotiVirble (){
		return mSharedPreferences.getBoolean("virble" , true);
	}

	public void setFlagManaPage(String num){
		editor.putString("managerPage" , num).commit();
	}

	public String getFlagManaPage (){
		return mSharedPreferences.getString("managerPage" , "0");
	}

	public void setImgInfo(String num){
		editor.putString("imgInfo" , num).commit();
	}

	public String getImgInfo (){
		return mSharedPreferences.getString("imgInfo" , "0");
	}

	public void setNameInfo(String num){
		editor.putString("nameInfo" , num).commit();
	}

	public String getNameInfo (){
		return mSharedPreferences.getString("nameInfo" , "0");
	}

	public void setSelectedInfo(String num){
		editor.putString("selectIndex" , num).commit();
	}

	public String getSelectedInfo (){
		return mSharedPreferences.getString("selectIndex" , "0");
	}

	public void setShareUrl(String shareUrl){
		editor.putString("shareUrl",shareUrl).commit();
	}

	public String getShareUrl(){
		return mSharedPreferences.getString("shareUrl","0");
	}

	public void setCommission(String num){
		editor.putString("commission", num).commit();
	}

	public String getCommission(){
		// Default is the string "0.5", so callers that need a number must parse it.
		return mSharedPreferences.getString("commission","0.5");
	}

	public void setRedPackageMoney(String redMoney,String flag){
		// redMoney is the key and flag the value, so each distinct redMoney gets its own entry in
		// the shared file; setRedPackageMoney("8.8", "1") followed by getRedPackageMoney("8.8")
		// returns "1".
		editor.putString(redMoney,flag).commit();
	}

	public String getRedPackageMoney(String redMoney){
		// Returns "" for any key never stored; because the key comes from the caller, a value
		// equal to a fixed key such as "url" reads that entry instead.
		return mSharedPreferences.getString(redMoney,"");
	}

}
