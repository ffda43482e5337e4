package com.u3d.webglhost.audio;

import android.content.Context;
import android.media.AudioManager;

import com.u3d.webglhost.Host;
import com.u3d.webglhost.util.AppContext;

/**
 * Audio focus of the game. Losing focus begins a playback interruption of the game and regaining
 * it ends it. The audio-manager calls run on the AudioWorker thread.
 */
public final class AudioLatchCallback implements AudioManager.OnAudioFocusChangeListener {
    private static AudioLatchCallback instance;

    private final AudioManager audioManager;

    private AudioLatchCallback() {
        audioManager = (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioLatchCallback getInstance() {
        if (instance == null) {
            instance = new AudioLatchCallback();
        }
        return instance;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            host.triggerPlaybackInterruptionEnd();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            host.triggerPlaybackInterruptionBegin();
        }
    }

    /**
     * An interruption begins: a complex one (another app took the audio) suspends the engine,
     * a simple one only interrupts playback.
     */
    public void toggleInterruptionBegin(boolean isComplexFocus) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }
        if (isComplexFocus) {
            host.suspendGameEngine();
        } else {
            host.triggerPlaybackInterruptionBegin();
        }
    }

    /**
     * The interruption ends: a suspended engine resumes, otherwise playback goes on.
     */
    public void toggleInterruptionEnd(boolean isGameInterrupted) {
        Host host = Host.getCurrentHost();
        if (host == null) {
            return;
        }
        if (isGameInterrupted) {
            host.resumeGameEngine();
        } else {
            host.triggerPlaybackInterruptionEnd();
        }
    }

    /**
     * Asks for the audio focus: lasting when focus is true, otherwise a short one that lets
     * others duck. True when granted.
     */
    @SuppressWarnings("deprecation")
    public boolean requestAudioFocus(boolean focus) {
        if (audioManager == null) {
            return false;
        }
        final int[] result = {AudioManager.AUDIOFOCUS_REQUEST_FAILED};
        int hint = focus ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        AudioWorker.getInstance().runSync(() ->
                result[0] = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, hint));
        return result[0] == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public void abandonAudioFocus() {
        if (audioManager != null) {
            AudioWorker.getInstance().runSync(() -> audioManager.abandonAudioFocus(this));
        }
    }

    @SuppressWarnings("deprecation")
    public boolean setSpeakerOn(boolean on) {
        if (audioManager == null) {
            return false;
        }
        final boolean[] result = {false};
        AudioWorker.getInstance().runSync(() -> {
            audioManager.setSpeakerphoneOn(on);
            result[0] = audioManager.isSpeakerphoneOn() == on;
        });
        return result[0];
    }
}
