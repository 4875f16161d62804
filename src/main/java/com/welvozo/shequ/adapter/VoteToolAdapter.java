/*
 * Backs a grid of vote entries, each with a picture, a title, a like count, a like button and a
 * tap target for details. The Context must be a VoteToolActivity or, failing that cast, a
 * SearchVoteToolActivity. The like button calls that activity's RequestPhotoWallZan, and a cell
 * tap checks its netWorkStatus before starting VoteToolDetailedActivity for a result. The activity
 * reports back through VoteZan, addZan or addZanNumber, which raise a like count and redraw the
 * grid. AddItem and Remove do not notify, so callers refresh the grid themselves.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.votetool.SearchVoteToolActivity;
import com.welvozo.shequ.activity.votetool.VoteToolActivity;
import com.welvozo.shequ.activity.votetool.VoteToolDetailedActivity;
import com.welvozo.shequ.node.VoteToolNode.VoteNode;
import com.welvozo.shequ.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VoteToolAdapter extends BaseAdapter{

	List<VoteNode> mLVoteNodes =new ArrayList<VoteNode>();
	Context mparent;
	
	public VoteToolAdapter(Context parent){
		this.mparent = parent;
	}
	
	public void AddItem(List<VoteNode> List){
		this.mLVoteNodes.addAll(List);
	}
	public void Remove(){
		this.mLVoteNodes.clear();
	}
	@Override
	public int getCount() {
		return this.mLVoteNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mLVoteNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			 LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     convertView = vi.inflate(R.layout.adapter_votetool, null);
		}
		SetItemView(convertView,position);
		return convertView;
	}

	/**
	 * wqmorenpic is shown when strFilepath is null or empty, and serves as the placeholder while a
	 * URL loads. Of the two scale calls, the later one wins, so CENTER_CROP is in effect.
	 */
	public void SetItemView(View convertView,int position){
		VoteNode Node = (VoteNode)getItem(position);
		if(Node.strFilepath!=null && !Node.strFilepath.equals("")){
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.grid_img), Node.strFilepath, R.drawable.wqmorenpic);
		}else{
			((ImageView)convertView.findViewById(R.id.grid_img)).setImageResource(R.drawable.wqmorenpic);
		}
		((TextView)convertView.findViewById(R.id.grid_name)).setText(Node.strTitle1);
				((TextView)convertView.findViewById(R.id.grid_person)).setText(""+Node.strZan);
		((ImageView)convertView.findViewById(R.id.grid_img)).setScaleType(ScaleType.FIT_CENTER);
		((ImageView)convertView.findViewById(R.id.grid_img)).setScaleType(ScaleType.CENTER_CROP);
		
		setItemView(convertView, position);
		setItemSignUp(convertView,position);
	}
	
	/**
	 * Logged-in users trigger the like request, and the tapped cell is stored in mView first so
	 * the answer can update its button. Users who are not logged in are sent to LoginActivity
	 * instead.
	 */
	private void setItemSignUp(final View convertView, int position) {
		final VoteNode Node = (VoteNode)getItem(position);
		convertView.findViewById(R.id.grid_signup).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				GlobApplication App = (GlobApplication) mparent.getApplicationContext();
				if(App.isLogin()){
					mView = convertView;
					// If mparent is not a VoteToolActivity, the cast throws ClassCastException and
					// the catch repeats the call on SearchVoteToolActivity.
					try {
						((VoteToolActivity)mparent).RequestPhotoWallZan(Node.strId);
					} catch (Exception e) {
						e.printStackTrace();
						((SearchVoteToolActivity)mparent).RequestPhotoWallZan(Node.strId);
					}
				}else{
					Intent intent = new Intent(mparent ,LoginActivity.class);
					mparent.startActivity(intent);
				}
			}
		});
	}
	
	void setBack(View convertView){
		((ImageView)convertView.findViewById(R.id.grid_signup)).setImageResource(R.drawable.votetool_sign1);
	}
	
	/**
	 * Both branches send the entry id, title, picture and a detail URL built from the id, and run
	 * only when netWorkStatus reports true. From the vote screen the request code is REQUEST and
	 * the entry's position is sent. From the search screen the request code is 5, the position is
	 * -1 and "Boolen" is true.
	 */
	private void setItemView(final View convertView, final int position) {
		final VoteNode Node = (VoteNode)getItem(position);
		convertView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String strRequest = String.format("?m=contribute&c=content&a=show&id=%s", Node.strId);
				try {
					if(((VoteToolActivity)mparent).netWorkStatus()){						
						Intent intent = new Intent(mparent, VoteToolDetailedActivity.class);
						intent.putExtra("ID", Node.strId);				
						intent.putExtra("TITLE", Node.strTitle1);
						intent.putExtra("ADV", Node.strFilepath);
						intent.putExtra("URL", "http://wesq.example/shequ/index.php" + strRequest);
						intent.putExtra("POSTION", position);
						VoteToolDetailedActivity.mbZanNumber = false;
						intent.putExtra("Boolen", false);
						((VoteToolActivity)mparent).startActivityForResult(intent,REQUEST);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(((SearchVoteToolActivity)mparent).netWorkStatus()){						
						Intent intent = new Intent(mparent, VoteToolDetailedActivity.class);
						intent.putExtra("ID", Node.strId);				
						intent.putExtra("TITLE", Node.strTitle1);
						intent.putExtra("ADV", Node.strFilepath);
						intent.putExtra("URL", "http://wesq.example/shequ/index.php" + strRequest);
						intent.putExtra("POSTION", -1);
						intent.putExtra("Boolen", true);
						VoteToolDetailedActivity.mbZanNumber = false;
						((SearchVoteToolActivity)mparent).startActivityForResult(intent,5);
					}
				}
			
			}
		});
	}
	/**
	 * The cell whose like button was tapped last. VoteZan reads it, so a click must have set it
	 * before any reply arrives.
	 */
	View 	mView;
	/**
	 * Always toasts msg, then acts on miError. On 0 it raises the count of every entry whose strId
	 * equals mstrID, switches the button to votetool_sign1 and redraws. On 30108 it only switches
	 * the button, on 11 it opens the login popup, and other codes add nothing.
	 */
	public void VoteZan(int miError ,String msg,String mstrID){
		Toast.makeText(mparent, msg, Toast.LENGTH_SHORT).show();
		switch(miError){
		case 0:
			TextView mTextView = (TextView)mView.findViewById(R.id.grid_person);
			mTextView.getText().toString();
			
			int len = mLVoteNodes.size();
			for(int i=0;i<len;i++){
				if(mLVoteNodes.get(i).strId.equals(mstrID)){
					mLVoteNodes.get(i).strZan =mLVoteNodes.get(i).strZan +1;
				}
			}
			setBack(mView);
			 this.notifyDataSetChanged();
			break;
			case 30108:
				setBack(mView);
				break;	
			case 11:
			ToastUtil.initPopupLogion(mparent);
			default:
				break;
		}
	}
	
	/**
	 * Request code used when the vote screen starts the detail screen for a result.
	 */
	public static final int REQUEST=0;

	/**
	 * Raises a count by list position, matching the POSTION extra sent from the vote screen.
	 * addZanNumber does the same by id, for callers that know only the id.
	 */
	public void addZan(int postion) {
		mLVoteNodes.get(postion).strZan = mLVoteNodes.get(postion).strZan+1;
		this.notifyDataSetChanged();
	}

	public void addZanNumber(String mstrID) {
		int len = mLVoteNodes.size();
		for(int i=0;i<len;i++){
			if(mLVoteNodes.get(i).strId.equals(mstrID)){
				mLVoteNodes.get(i).strZan =mLVoteNodes.get(i).strZan +1;
			}
		}
		 this.notifyDataSetChanged();
	}
}
