package com.garnoro.app

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The audio output, playing in real time (as ExoPlayer's position clock runs): Robolectric's own
 * AudioTrack counts every written frame as played at once, so ExoPlayer would reach a song's end as
 * soon as it had written it.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedMillis = 0L
    private var playingSince = -1L

    @Implementation
    override fun play() {
        super.play()
        playingSince = now()
    }

    @Implementation
    protected fun pause() {
        playedMillis = played()
        playingSince = -1
        Shadow.directlyOn<Any, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMillis = 0
        if (playingSince >= 0) playingSince = now()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), played() * track.sampleRate / 1000).toInt()

    private fun now() = System.nanoTime() / 1_000_000

    private fun played() = playedMillis + if (playingSince < 0) 0 else now() - playingSince
}
