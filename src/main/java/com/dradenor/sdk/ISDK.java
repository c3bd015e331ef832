/*
 * Contract through which the game reaches a platform SDK. init, login, reportRoleInfo and pay take
 * callbacks that receive results later, while IsUseEditorSDK, canPay and getServerHost answer at
 * once. Nested interfaces carry role data and the login and payment parameters and results.
 * ILoginParameter and IReportRoleInfoCallback declare no methods and act only as types.
 */
package com.dradenor.sdk;

public interface ISDK {
	
	public interface IInitCallback {
	 	/**
	 	 * DradeNorAndroidSDK passes true on SDK init success and false on failure.
	 	 */
	 	public void onInit(boolean flag);
	}
	
	public interface IRoleInfo {
		public String getRoleID();
		public int getRoleLevel();
		public String getRoleName();
		public int getRoleVIP();
		public int getRolePower();
		public int getRoleGold();
		public int getRoleDiamond();
		public String getServerID();
		public String getServerName();
	}
	
	public interface ILoginParameter {
	  
	 }
	
	 public interface ILoginResult {
		  public boolean isSuccess();
		  
		  public String getToken();
		  
		  public String getUserId();
	 }

	  public interface ILoginCallback {
		  public void onAuthResult(ISDK.ILoginResult result);
	 }

	  public interface IPayParameter {
		  public String getProductId();
		  
		  public String getProductName();
		  
		  public String getProductDesc();
		  
		  /**
		   * Copied unchanged into PayParams.setPrice by DradeNorAndroidSDK.
		   */
		  public int getProductPrice();
		  
		  public ISDK.IRoleInfo getRoleInfo();
		  
		  public String getOrderId();
		  
		  public String getNotifyUrl();
		  
		  public String getExtendsParam1();
		  
		  public String getExtendsParam2();
	 }

	  public interface IPayResult {
		  /**
		   * DradeNorAndroidSDK copies the SDK's PayResult state here unchanged; its own log
		   * treats 1 as success.
		   */
		  public int getState();
		 
		  public String getOrderId();
		 
		  public String getPayOrderId();
	 }

	 public interface IPayCallback {
		 public void onOrder();
		 
		 public void onPayResult(ISDK.IPayResult result);
	 }
	 
	 public interface IReportRoleInfoCallback {
	  
	 }
	 
	 public void init(ISDK.IInitCallback initCallback);
	  
	 public boolean IsUseEditorSDK();
	  
	 public boolean canPay();
	  
	 public void login(ISDK.ILoginParameter loginParameter, ISDK.ILoginCallback loginCallback);
	 
	 public String getServerHost();
	  
	 public void reportRoleInfo(int dataType, ISDK.IRoleInfo roleInfo, ISDK.IReportRoleInfoCallback callback);
	  
	 public void pay(ISDK.IPayParameter payParameter, ISDK.IPayCallback payCallback);

}
