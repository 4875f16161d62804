/*
 * Backs a picture-picking grid whose rows are MediaStore image ids, plus one placeholder row with
 * id -1 that SetItems puts at index 0. Selection lives in each PicInfo's bSelected flag.
 * ItemClick, SetCheckedIds and SetSelectItems set it, and GetSelectItems, GetCheckedIds and
 * GetSelectedCount read it back. getView hands each row to ShowItem, which shows mBlackBitmap
 * first, then shows a cached micro thumbnail or starts a ShowPicTask that decodes one off the UI
 * thread, stores it in the shared LruCache and swaps it in. A picture whose thumbnail comes back
 * null is removed from the list when its task finishes.
 */
package com.welvozo.shequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvozo.shequ.R;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class ChoosePicAdapter extends BaseAdapter
{
	/**
	 * The adapter's own list: SetItems copies entries into it, so later changes to the caller's
	 * list are not seen here.
	 */
	List<PicInfo> mPicList = new LinkedList<PicInfo>();  
    Context mParent;  
    private LruCache<String,Bitmap> mMemoryCache;  
    /**
     * Decoded once in the two-argument constructor and shown in every picture row until its real
     * thumbnail arrives. The no-argument constructor leaves both this and mParent null.
     */
    Bitmap mBlackBitmap;  
    
    public class PicInfo {  
        public int iPicID;  
        public String strPicSrc;  
        public boolean bSelected=false;
    }  
    
    public ChoosePicAdapter() {  
    	super();  
    }  
      
    public ChoosePicAdapter(Context context, List<PicInfo> PicList) {  
    	super();  
        SetParent(context);  
        SetItems(PicList);   
 
    	mBlackBitmap = BitmapFactory.decodeStream(mParent.getResources().openRawResource(  
        	      R.drawable.choosepic4));
    }
    
    /**
     * Parses a comma-separated id list such as "12,40" and marks every row whose id matches. An
     * empty string returns early, ids not in the list are ignored, and a non-numeric piece makes
     * Integer.parseInt throw. Existing selections are kept, not cleared.
     */
    public void  SetCheckedIds(String strIds)
    {
    	if(strIds.length()==0)
    	{
    		return;
    	}
    	
    	String[]strArray=strIds.split(",");
    	for(int i=0;i<strArray.length;i++)
    	{
    		int id=Integer.parseInt(strArray[i]);
    		for(int t=0;t<mPicList.size();t++)
    		{
    			if(mPicList.get(t).iPicID==id)
    			{
    				mPicList.get(t).bSelected=true;
    			}
    		}
    	} 	
    	
    	notifyDataSetChanged();
    }
    
    /**
     * Builds the reverse of SetCheckedIds: selected ids 12 and 40 give "12,40," and the last
     * character is trimmed to leave "12,40". With nothing selected the result is "".
     */
    public String  GetCheckedIds()
    {
    	String strRet="";    	
    	List<PicInfo> pPicList=this.GetSelectItems();
    	String strTemp="";
    	for(int i=0;i<pPicList.size();i++)
    	{
    		strTemp=String.format("%d,", pPicList.get(i).iPicID);	
    		strRet+=strTemp;			
    	}
    	if(strRet.length()>1)
    	{
    		strRet=strRet.substring(0, strRet.length()-1);
    	}
    	
    	return strRet;
    }
    
    public void SetParent(Context context)  
    {  
    	mParent=context;
    }  
      
    public void SetItems(List<PicInfo> PicList)  
    {  
    	mPicList.clear();
    	mPicList.addAll(PicList);
    	// leading placeholder entry (id -1)
    	PicInfo info=new PicInfo();
    	info.iPicID=-1;
    	mPicList.add(0,info);  
    	
    	// Cached thumbnails are keyed by id alone, so the cache is emptied whenever the item set
    	// is replaced. This is skipped while the cache has not been created yet.
    	if(mMemoryCache!=null)
	       {
	    	   mMemoryCache.evictAll();
	       } 
    	
        notifyDataSetChanged();  
    } 
    
    /**
     * Flips bSelected of the row at iPosition and redraws, so ShowItem shows the matching check
     * icon.
     */
    public void ItemClick(int iPosition)  
    {  
    	PicInfo info=mPicList.get(iPosition);
    	
    	if(info.bSelected==true)
    	{
    		info.bSelected=false;
    	}
    	else
    	{
    		info.bSelected=true;
    	}
  
        notifyDataSetChanged();  
    } 
    
    /**
     * Counts selected rows in list order, but returns -1 as soon as it reaches iPosition and that
     * row is selected. Example: with rows 1 and 4 selected, asking for 2 gives 2, and asking for 4
     * returns -1 on reaching index 4.
     */
    public int GetSelectedCount(int  iPosition)  
    {
    	int iCount=0;
    	for(int i=0;i<mPicList.size();i++)
        {
    		if(mPicList.get(i).bSelected==true)
    		{
    			if(iPosition==i)
    			{
    				return -1;
    			}
    			else
    			{
    				++iCount;
    			}	
    		}
        } 
    	
    	return iCount;
    } 
    
    public List<PicInfo> GetSelectItems()  
    {
    	List<PicInfo> RetList=new LinkedList<PicInfo>();
    	
    	for(int i=0;i<mPicList.size();i++)
        {
    		if(mPicList.get(i).bSelected==true)
    		{
    			RetList.add(mPicList.get(i));
    		}
        } 
    	
    	return RetList;
    } 
    
    /**
     * Only sets flags, never clears them, and does not call notifyDataSetChanged, so callers must
     * refresh the view themselves.
     */
    public void SetSelectItems(List<PicInfo> infoList)  
    {
    	for(int i=0;i<infoList.size();i++)
        {
    		PicInfo info=infoList.get(i);
    		for(int t=0;t<mPicList.size();t++)
            {
    			 if(info.iPicID==mPicList.get(t).iPicID)
    			 {
    				 mPicList.get(t).bSelected=true;
    			 }
            }
            
        } 
    } 
    
    /**
     * PicInfo does not override equals, so this removes that exact instance.
     */
    void RemoveItem(PicInfo info)
    {
    	 mPicList.remove(info);
    }
      
    @Override  
    public int getCount() 
    { 
    	return mPicList.size(); 
    	} 
  
    @Override  
    public PicInfo getItem(int position)
    { 
    	return mPicList.get(position);
    	} 
  
    @Override  
    public long getItemId(int position) 
    { 
    	return position; 
    	}   
    
    /**
     * The view's tag holds the last task started for it. Cancelling that task keeps an older load
     * from writing its bitmap into a row that now shows another position, because a cancelled
     * AsyncTask skips onPostExecute.
     */
    public void ShowItem(int position,View convertView)
	{
    	if(convertView.getTag()!=null)
    	{
    		((ShowPicTask) convertView.getTag()).cancel(true);
    	}
		
    	((ImageView)convertView.findViewById(R.id.img_main)).setImageBitmap(mBlackBitmap);  
    	final PicInfo info=mPicList.get(position);  	
    	// The placeholder row shows the choosepic3 background and hides both check icons.
    	if(info.iPicID==-1)
    	{
    		convertView.findViewById(R.id.img_choose).setVisibility(View.GONE);
    		convertView.findViewById(R.id.img_unchoose).setVisibility(View.GONE);
    		convertView.findViewById(R.id.img_background).setVisibility(View.VISIBLE);
    		convertView.findViewById(R.id.img_background).setBackgroundResource(R.drawable.choosepic3);
    	}else
    	{
    		convertView.findViewById(R.id.img_choose).setVisibility(View.VISIBLE);
    		convertView.findViewById(R.id.img_unchoose).setVisibility(View.VISIBLE);
    		convertView.findViewById(R.id.img_background).setVisibility(View.GONE);
    		
    		if(info.bSelected==true)
    		{
    			convertView.findViewById(R.id.img_choose).setVisibility(View.VISIBLE);
        		convertView.findViewById(R.id.img_unchoose).setVisibility(View.GONE);    			
    		}else
    		{
    			convertView.findViewById(R.id.img_choose).setVisibility(View.GONE);
        		convertView.findViewById(R.id.img_unchoose).setVisibility(View.VISIBLE);
    		}
    		
    		// The cache key is the decimal id, so id 57 gives "57". The task uses the same format
    		// when it stores the bitmap.
    		String strKey=String.format("%d", info.iPicID);
        	Bitmap bitmap=GetBitmapFromMemCache(strKey);
        	if(bitmap==null)
        	{
        		ShowPicTask task = new ShowPicTask(convertView, info);
        		convertView.setTag(task);
        		task.execute(info);
        	}
        	else
        	{
        		((ImageView)convertView.findViewById(R.id.img_main)).setImageBitmap(bitmap); 
        	}
    	} 
    	
	}
    
    @Override  
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	if(convertView==null)
    	{
    		LayoutInflater inflater=LayoutInflater.from(mParent);
    		convertView=inflater.inflate(R.layout.adapter_choosepic,null);
    	} 
    	
    	ShowItem(position,convertView);
    	return convertView;
    } 
    
    /**
     * Stores the bitmap only if the key is absent. The lookup also creates the cache on first use,
     * so mMemoryCache is never null at the put.
     */
    public void AddBitmapToMemoryCache(String strKey, Bitmap bitmap)  
    {  
        if (GetBitmapFromMemCache(strKey) == null)  
        {  
        	mMemoryCache.put(strKey, bitmap);  
        }  
    } 
    
    @SuppressLint("NewApi")
	public Bitmap  GetBitmapFromMemCache(String strKey)
    {
    	if(mMemoryCache==null)
        {
           	// Capacity is counted in kilobytes: a 64 MB heap limit gives 65536 KB, and an eighth
           	// of that is 8192 KB. sizeOf also reports each bitmap in kilobytes, so both sides use
           	// the same unit.
           	final int iMaxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);  
           	final int cacheSize = iMaxMemory / 8;
           	
            mMemoryCache=new LruCache<String, Bitmap>(cacheSize)
            {
            	@Override  
                protected int sizeOf(String strkey, Bitmap bitmap) 
                {  
                    return bitmap.getByteCount() / 1024;  
                }; 
            };
        }

        return mMemoryCache.get(strKey); 
    }
    
    /**
     * Picks a downscale factor: the smaller of the rounded height and width ratios, or 1 when the
     * image already fits. Example: 400×300 against 100×100 gives ratios 3 and 4, so the result is
     * 3.
     */
    public int CalculateInSampleSize(BitmapFactory.Options options,int iReqWidth, int iReqHeight) 
    {  
        final int iHeight = options.outHeight;  
        final int iWidth = options.outWidth;  
        int iSampleSize = 1;  
        if (iHeight > iReqHeight || iWidth > iReqWidth) 
        {  
            final int iHeightRatio = Math.round((float) iHeight/ (float) iReqHeight);  
            final int iWidthRatio = Math.round((float) iWidth/ (float) iReqWidth);  
            iSampleSize = iHeightRatio < iWidthRatio ? iHeightRatio  : iWidthRatio;  
        }  
        return iSampleSize;  
    } 
    
    /**
     * Loads one micro thumbnail for the PicInfo it was built with. The varargs passed to execute
     * are not read.
     */
    public class ShowPicTask extends AsyncTask<PicInfo, Integer, android.graphics.Bitmap>
	{  
        View mConvertView;  
        PicInfo  mPicInfo;  
  
        public ShowPicTask(View convertView,PicInfo PicInfo)  
        {  
        	mConvertView=convertView;  
        	mPicInfo=PicInfo;  
        }  
  
        @Override  
        protected void onPostExecute(Bitmap result)  
        {  
            super.onPostExecute(result); 
            if(-1==mPicInfo.iPicID)
            {
            	((ImageView)mConvertView.findViewById(R.id.img_main)).setImageBitmap(mBlackBitmap); 
            }else
            {
            	// A null result means no thumbnail could be produced, so the picture is dropped
            	// from the list and the grid is redrawn.
            	if(result==null)
            	{
            		RemoveItem(mPicInfo);
            		notifyDataSetChanged();  
            	}else
            	{
                    ((ImageView)mConvertView.findViewById(R.id.img_main)).setImageBitmap(result); 
            	}            	
            }  
        }  
  
        @Override  
        protected Bitmap doInBackground(PicInfo... params)  
        {  
        	
        	Bitmap bitmap=null;  
            if(-1==mPicInfo.iPicID)
            {
            	bitmap=null;  
            }
            else
            {
            	try 
                {  
                	BitmapFactory.Options options = new BitmapFactory.Options();
                    // Requests the MICRO_KIND thumbnail by MediaStore id, passing a default
                    // options object.
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(mParent.getContentResolver(),mPicInfo.iPicID,MediaStore.Images.Thumbnails.MICRO_KIND, options);  
                    if(bitmap!=null)
                    {
                    	String strKey=String.format("%d", mPicInfo.iPicID);
                    	// Caching happens here, before onPostExecute, so a later ShowItem for the
                    	// same id finds the bitmap even if this task's row has been recycled.
                    	AddBitmapToMemoryCache(strKey,bitmap);
                    }
                    
                } catch (Exception e)
                {  
                    // Any failure is treated like a missing thumbnail, so onPostExecute removes
                    // the item.
                    bitmap=null;  
                    e.printStackTrace();
                }   
            }
              
            return bitmap;  
        }  
    }
}
