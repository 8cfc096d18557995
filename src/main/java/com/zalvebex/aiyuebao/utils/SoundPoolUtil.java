package com.zalvebex.aiyuebao.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;

public class SoundPoolUtil
{
	private static SoundPoolUtil soundPoolUtil;
	private SoundPool soundPool = new SoundPool.Builder().build();
	private static Context context;
	private MediaPlayer player;

	/**
	 * The cast requires the application context to be a ZalvebexApplication.
	 */
	public static SoundPoolUtil getInstance()
	{
		context = ZalvebexApplication.getContext();
		ZalvebexApplication application = (ZalvebexApplication) context;
		if (soundPoolUtil == null)
		{
			soundPoolUtil = new SoundPoolUtil(application);
		}
		return soundPoolUtil;
	}

	private SoundPoolUtil(Context context)
	{
		// Loading is asynchronous and the returned sound ID is not kept, so play needs its ID from
		// the caller.
		soundPool.load(context, R.raw.goldvoice1, 1);
	}

	public void play(int number)
	{
		/**
		 * soundPool.play(int sound,float leftVolume,float
		 * rightVolume,int priority,int loop,float rate);
		 * //第一个参数soundID：声音资源的ID
		 * //第二个和第三个参数分别是左右声道音量设置
		 * //第四个参数是指定声音播放的优先级，0为最低优先级
		 * //第五个参数是指定声音是否循环播放，值为0则不循环播放，值为-1则会循环播放，无限次数
		 * //第六个参数rate是指定播放的速率，值的范围在0.5-2.0之间，0.5为一半的速，1.0为正常速，2.0表示两倍速
		 */
		soundPool.play(number, 1, 1, 0, 0, 1);
	}

	/**
	 * 语音播报
	 */
	public void getGoldVoice()
	{
		// Each call releases the previous player before creating a new one, so onDestory releases
		// only the latest one.
		if (player != null)
		{
			player.release();
		}
		player = MediaPlayer.create(context, R.raw.goldvoice1);
		if (player != null)
		{
			player.start();
		}
	}

	/**
	 * 释放资源
	 */
	public void onDestory()
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}
}
