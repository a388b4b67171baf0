/*
 * An overlay that inflates a layout holding a video view and a play panel, plays the bundled intro
 * video, and asks its listener to remove it. showVideo only loads the video, and playback starts
 * when the play panel is tapped. Tapping the panel toggles between playing and paused, and the
 * panel is hidden while the video plays. When the video finishes, or on a finger-up outside the
 * panel, dismissVideo pauses playback and notifies the listener.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.renvilix.projectlife.R;

public class WelcomeVideoDlg extends RelativeLayout {

	public interface WelcomeVideoListener {
		public void onRequestDismiss();
	}
	
	private WelcomeVideoListener mListener;
	public void setListener(WelcomeVideoListener listener) {
		mListener = listener;
	}
	
	private VideoView mVideoView;
	private ImageView mPlayBtn;
	private RelativeLayout mPLayPlanel;
	
	public WelcomeVideoDlg(Context context) {
		super(context);
		commonInit();
	}
	
	public WelcomeVideoDlg(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInit();
	}
	
	protected WelcomeVideoDlg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonInit();
	}
	
	private void commonInit() {
		inflate(getContext(), R.layout.dialog_welcomevideo, this);
		
		mVideoView = (VideoView)findViewById(R.id.videoView);
		mPlayBtn = (ImageView)findViewById(R.id.playBtn);
		mPLayPlanel = (RelativeLayout)findViewById(R.id.playPanel);
		
		try {
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {			
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// Rewinds to the start each time the player becomes ready.
					mVideoView.seekTo(0);
				}
			});
			
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					dismissVideo();	
				}
			});
			
			mPLayPlanel.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {					
					if (mVideoView.isPlaying()) {
						mVideoView.pause();
						// Alpha is 1 while paused and 0 while playing. The panel still receives
						// clicks at alpha 0, so a second tap pauses.
						mPLayPlanel.setAlpha(1);
					}
					else {
						mVideoView.start();
						mPLayPlanel.setAlpha(0);
					}
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns true for every touch, so touches never pass to views underneath. It dismisses
		// only on finger-up outside the panel's hit rectangle, and only when a listener is set.
		setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Rect videoRect = new Rect();
					mPLayPlanel.getHitRect(videoRect);
					if (!videoRect.contains((int)event.getX(), (int)event.getY())) {
						if (mListener != null) {
							dismissVideo();
						}						
					}
				}
				
				return true;
			}
		});
	}

	public void showVideo() {
		// Builds an android.resource URI from the package name and the raw resource id. This only
		// loads the video and does not start playback.
		Uri videoUri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.intro);
		mVideoView.setVideoURI(videoUri);
		mVideoView.requestFocus();
	}
	
	public void dismissVideo() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mPLayPlanel.setAlpha(1);
		}
		
		// The listener is called without a null check, so it must be set before the video can
		// finish or dismissVideo is called directly.
		mListener.onRequestDismiss();
	}
	
	public void rewindVideo() {
		mVideoView.seekTo(0);
	}
}
