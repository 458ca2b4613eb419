/*
 * Contract exposing a voice item's url, hint text and self-answer flag as strings.
 */
package com.lanletia.duida.imp;

public interface IBaseVoiceInfo {

    String voiceUrl();

    String hintContent();

    String isSelfAnswer();
}
