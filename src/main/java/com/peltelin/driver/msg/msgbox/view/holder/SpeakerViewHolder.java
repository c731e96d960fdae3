/*
 * Row for voice messages: bind wires the Speaker widget to an audio player supplied after
 * construction, and aligns the widget's playing state with whether MsgAudioManager is currently
 * playing this message's audio.
 */
package com.peltelin.driver.msg.msgbox.view.holder;

import android.view.View;

import com.didi.sdk.foundation.msg_audio_player.MsgAudioManager;
import com.didi.sdk.foundation.msg_audio_player.MsgAudioPlayer;
import com.peltelin.driver.R;
import com.peltelin.driver.msg.db.HomeMsg;
import com.peltelin.driver.msg.MsgHelper;
import com.peltelin.driver.msg.msgbox.view.widgets.Speaker;

public class SpeakerViewHolder extends BaseMsgViewHolder {
    private Speaker speaker;
    protected MsgAudioPlayer audioPlayer;

    public SpeakerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Until this is called, the play and stop callbacks do nothing.
     */
    public void setAudioPlayer(MsgAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void initViews() {
        super.initViews();
        speaker = itemView.findViewById(R.id.speaker);
    }


    @Override
    public void bind(final HomeMsg msg, int position) {
        super.bind(msg, position);

        // A fresh listener is set on every bind so a recycled row plays or stops the message it
        // now shows, not the one it showed before.
        speaker.setSpeaker(new Speaker.PlayListener() {
            @Override
            public void onStart() {
                if (audioPlayer != null) {
                    audioPlayer.play(msg.mMsgId, msg.mVoiceUrl,
                            MsgHelper.getDisplayType(msg), msg.mStatisticsContent);
                }
            }

            @Override
            public void onStop() {
                if(audioPlayer != null){
                    audioPlayer.stop(msg.mMsgId, msg.mVoiceUrl);
                }
            }
        });

        // The path derived from id and URL lets the widget match playback still running after the
        // row was scrolled away and rebound.
        String path = MsgAudioManager.getInstance().getVoicePath(msg.mMsgId, msg.mVoiceUrl);
        if( MsgAudioManager.getInstance().isPlaying(path)){
            if(!speaker.isPlaying()){
                speaker.start();
            }
        } else {
            if(speaker.isPlaying()) {
                speaker.stop();
            }
        }
    }
}
