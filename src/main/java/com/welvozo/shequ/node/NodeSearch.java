/*
 * Plain holder for one search result, with no methods of its own. Fields are grouped by prefix
 * into four kinds of result: S for media adverts, P for dates, Sh for shown orders and G for group
 * buys. strType and strPosition carry no group prefix. Every field is a public String that starts
 * as null, except strGPrice, which is a float starting at 0.
 */
package com.welvozo.shequ.node;

public class NodeSearch {
	//媒体广告
	public String strSId;
	/**
	 * These fields start as null, not "", so a reader must check for null before calling methods
	 * on them.
	 */
	public String strSSex;
	public String strSCdate;
	public String strSUid;
	public String strSName;
	public String strSPrice;
	public String strSSubtype;
	public String strSPicbig;
	public String strSMn;
	public String strSLatitude;
	public String strSTitle;
	public String strSSdate;
	public String strSContent;
	public String strSPlat;
	public String strSEdate;
	public String strSComment;
	public String strSPdate;
	public String strSBasetype;
	public String strSLongitude;
	public String strSNickname;
	public String strSIsZan;
	public String strSHeadpic;
	public String strSPic;
	public String strSLevel;
	public String strSZan;
	
	//约会
	public String strType;
	public String strPId;
	public String strPUid;
	public String strPAddress;
	public String strPComcount;
	public String strPUname;
	
	public String strPIncount;
	public String strPPicbig;
	public String strPPrice;
	public String strPInfo;
	
	public String strPUhead;
	public String strPPlaystart;//见面时间
	public String strPCdate;
	public String strPPlayend;
	public String strPTitle;
	
	public String strPPcount;
	public String strPApplyend;
	public String strPPic;
	public String strPApplystart;
	
	public String strPType;
	
	public String strPZan;
	
	//晒单
	public String strShInfo;
	public String strShPic;
	public String strShTitle;
	public String strShType;
	public String strShComcount;
	public String strShShare;
	public String strShUId;
	public String strShId;
	public String strShCdate;
	public String strShUhead;
	public String strShSex;
	public String strShZan;
	public String strShUname;
	public String strShPicbig;
	
	public String strShShaistart;
	public String strShShaiend;
	
	//团购
	public String strGGid;
	public String strGHotline;
	public String strGListorder;
	public String strGStatus;
	public String strGStarttime;
	public String strGGname;
	public String strGDetail;
	public String strGPosition;
	public String strGUid;
	public String strGDnum;
	public String strGCatename;
	public String strGEndtime;
	/**
	 * Unlike the other fields this is a float despite its str prefix, so it starts at 0.0 rather
	 * than null, and a price held as text must be converted before it is stored here.
	 */
	public float strGPrice;
	public String strGIscrazy;
	public String strGCommentnum;
	public String strGCrazynum;
	public String strGThumb;
	public String strGSellnum;
	public String strGCateid;
	public String strGInputtime;
	/**
	 * Separate from strGPosition above; it has no group prefix.
	 */
	public String strPosition;

    
}
