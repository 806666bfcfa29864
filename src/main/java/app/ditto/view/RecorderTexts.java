/*
 * Builds every styled text element of the recorder screens in one pass from one AttributeSet,
 * grouped into intro, prerecord, record, scale, upload and error elements. Each element resolves
 * its font, colors and strings when it is built. The fields are null until init runs, so init must
 * be called before any field is read. Calling init again replaces every element with a new object.
 */
package app.ditto.view;

import android.content.Context;
import android.util.AttributeSet;

import app.imageloader.ThemeAttrs;
import app.imageloader.StyleResources;
import app.imageloader.StyleableAttrs;

public class RecorderTexts {

	/**
	 * Each element passes its ThemeAttrs value in the defStyle slot and its own style resource as
	 * fallback. The defStyle argument reaches only scaleCountdown. Several elements share a
	 * ThemeAttrs value and style and differ only in the text attribute, so one view can show
	 * whichever message applies.
	 */
	public void init(Context context, AttributeSet attrs, int defStyle) {
		{
			// IntroStyle supplies its own fallback styles, so only the ThemeAttrs value is passed
			// here.
			introView = new IntroStyle(context, attrs, ThemeAttrs.intro);
			// Text only, with no description.
			introAction = new StyledText(context, attrs, ThemeAttrs.introAction,
					StyleResources.Ditto_View_Intro_Action,
					StyleableAttrs.DittoRecorder_intro_action_text);
		}
		{
			// The voice attribute goes into the element's description, next to the displayed text.
			prerecordGuidance = new StyledText(context, attrs, ThemeAttrs.prerecordGuidance,
					StyleResources.Ditto_View_Prerecord_Guidance,
					StyleableAttrs.DittoRecorder_prerecord_align_text,
					StyleableAttrs.DittoRecorder_prerecord_align_voice);
			// The three prerecord errors share a theme attribute and style, so their font and
			// colors come out the same and only the text differs.
			prerecordTooClose = new StyledText(context, attrs, ThemeAttrs.prerecordError,
					StyleResources.Ditto_View_Prerecord_Error,
					StyleableAttrs.DittoRecorder_prerecord_tooClose_text);
			prerecordTooFar = new StyledText(context, attrs, ThemeAttrs.prerecordError,
					StyleResources.Ditto_View_Prerecord_Error,
					StyleableAttrs.DittoRecorder_prerecord_tooFar_text);
			prerecordLight = new StyledText(context, attrs, ThemeAttrs.prerecordError,
					StyleResources.Ditto_View_Prerecord_Error,
					StyleableAttrs.DittoRecorder_prerecord_light_text);
			// Text and voice for the prerecord success message.
			prerecordSuccess = new StyledText(context, attrs, ThemeAttrs.prerecordSuccess,
					StyleResources.Ditto_View_Prerecord_Success,
					StyleableAttrs.DittoRecorder_prerecord_goodJob_text,
					StyleableAttrs.DittoRecorder_prerecord_goodJob_voice);
			prerecordAction = new StyledText(context, attrs, ThemeAttrs.prerecordAction,
					StyleResources.Ditto_View_Prerecord_Action,
					StyleableAttrs.DittoRecorder_prerecord_action_text);
		}
		{
			// All four turn and back-to-center prompts resolve font and colors through
			// recordGuidance and carry both text and voice.
			recordTurnLeft = new StyledText(context, attrs, ThemeAttrs.recordGuidance,
					StyleResources.Ditto_View_Record_Guidance,
					StyleableAttrs.DittoRecorder_record_turnLeft_text,
					StyleableAttrs.DittoRecorder_record_turnLeft_voice);
			recordTurnRight = new StyledText(context, attrs, ThemeAttrs.recordGuidance,
					StyleResources.Ditto_View_Record_Guidance,
					StyleableAttrs.DittoRecorder_record_turnRight_text,
					StyleableAttrs.DittoRecorder_record_turnRight_voice);
			recordBackToCenter1 = new StyledText(context, attrs, ThemeAttrs.recordGuidance,
					StyleResources.Ditto_View_Record_Guidance,
					StyleableAttrs.DittoRecorder_record_backToCenter1_text,
					StyleableAttrs.DittoRecorder_record_backToCenter1_voice);
			recordBackToCenter2 = new StyledText(context, attrs, ThemeAttrs.recordGuidance,
					StyleResources.Ditto_View_Record_Guidance,
					StyleableAttrs.DittoRecorder_record_backToCenter2_text,
					StyleableAttrs.DittoRecorder_record_backToCenter2_voice);
			// The record success message uses its own theme attribute and style, separate from the
			// guidance prompts.
			recordSuccess = new StyledText(context, attrs, ThemeAttrs.recordSuccess,
					StyleResources.Ditto_View_Record_Success,
					StyleableAttrs.DittoRecorder_record_goodJob_text,
					StyleableAttrs.DittoRecorder_record_goodJob_voice);
		}
		{
			// Scale guidance and success each carry text and voice.
			scaleGuidance = new StyledText(context, attrs, ThemeAttrs.scaleGuidance,
					StyleResources.Ditto_View_Scale_Guidance,
					StyleableAttrs.DittoRecorder_scale_guidance_text,
					StyleableAttrs.DittoRecorder_scale_guidance_voice);
			scaleSuccess = new StyledText(context, attrs, ThemeAttrs.scaleSuccess,
					StyleResources.Ditto_View_Scale_Success,
					StyleableAttrs.DittoRecorder_scale_success_text,
					StyleableAttrs.DittoRecorder_scale_success_voice);
			// Its CountdownView attributes fall back to Ditto_View_Scale_Countdown, while its font
			// and colors fall back to Ditto_View.
			scaleCountdown = new CountdownStyle(context, attrs, defStyle,
					StyleResources.Ditto_View_Scale_Countdown);
			scaleAction = new StyledText(context, attrs, ThemeAttrs.scaleAction,
					StyleResources.Ditto_View_Scale_Action,
					StyleableAttrs.DittoRecorder_scale_action_text);
		}
		{
			// No text or description attribute is given, so text stays null until setText is
			// called.
			uploadView = new StyledText(context, attrs, ThemeAttrs.uploadView,
					StyleResources.Ditto_View_Upload_View);
			uploadLabel = new StyledText(context, attrs, ThemeAttrs.uploadLabel,
					StyleResources.Ditto_View_Upload_Label);
			uploadHeader = new StyledText(context, attrs, ThemeAttrs.uploadHeader,
					StyleResources.Ditto_View_Upload_Header);
		}
		{
			// Every error heading shares errorHeading and every error body shares errorText; each
			// pair differs from the others only in its strings.
			detectionErrorHeading = new StyledText(context, attrs, ThemeAttrs.errorHeading,
					StyleResources.Ditto_View_Error_Heading,
					StyleableAttrs.DittoRecorder_error_detectionError_heading);
			detectionErrorText = new StyledText(context, attrs, ThemeAttrs.errorText,
					StyleResources.Ditto_View_Error_Text,
					StyleableAttrs.DittoRecorder_error_detectionError_text);
			generalErrorHeading = new StyledText(context, attrs, ThemeAttrs.errorHeading,
					StyleResources.Ditto_View_Error_Heading,
					StyleableAttrs.DittoRecorder_error_generalError_heading);
			generalErrorText = new StyledText(context, attrs, ThemeAttrs.errorText,
					StyleResources.Ditto_View_Error_Text,
					StyleableAttrs.DittoRecorder_error_generalError_text);
			networkErrorHeading = new StyledText(context, attrs, ThemeAttrs.errorHeading,
					StyleResources.Ditto_View_Error_Heading,
					StyleableAttrs.DittoRecorder_error_network_heading);
			networkErrorText = new StyledText(context, attrs, ThemeAttrs.errorText,
					StyleResources.Ditto_View_Error_Text,
					StyleableAttrs.DittoRecorder_error_network_text);
			noNetworkHeading = new StyledText(context, attrs, ThemeAttrs.errorHeading,
					StyleResources.Ditto_View_Error_Heading,
					StyleableAttrs.DittoRecorder_error_noNetwork_heading);
			noNetworkText = new StyledText(context, attrs, ThemeAttrs.errorText,
					StyleResources.Ditto_View_Error_Text,
					StyleableAttrs.DittoRecorder_error_noNetwork_text);
			timedOutHeading = new StyledText(context, attrs, ThemeAttrs.errorHeading,
					StyleResources.Ditto_View_Error_Heading,
					StyleableAttrs.DittoRecorder_error_timedOut_heading);
			timedOutText = new StyledText(context, attrs, ThemeAttrs.errorText,
					StyleResources.Ditto_View_Error_Text,
					StyleableAttrs.DittoRecorder_error_timedOut_text);
			// One shared action element serves all of the error screens.
			errorAction = new StyledText(context, attrs, ThemeAttrs.errorAction,
					StyleResources.Ditto_View_Error_Action,
					StyleableAttrs.DittoRecorder_error_action_text);
		}
	}

	/**
	 * Each field below is assigned by init and is null before it runs.
	 */
	public StyledText prerecordGuidance;
	public StyledText prerecordTooClose;
	public StyledText prerecordTooFar;
	public StyledText prerecordLight;
	public StyledText prerecordSuccess;
	public StyledText prerecordAction;

	public StyledText recordTurnLeft;
	public StyledText recordTurnRight;
	public StyledText recordBackToCenter1;
	public StyledText recordBackToCenter2;
	public StyledText recordSuccess;

	public StyledText scaleGuidance;
	public StyledText scaleSuccess;
	public CountdownStyle scaleCountdown;
	public StyledText scaleAction;

	public StyledText uploadView;
	public StyledText uploadLabel;
	public StyledText uploadHeader;

	public StyledText detectionErrorHeading;
	public StyledText detectionErrorText;
	public StyledText generalErrorHeading;
	public StyledText generalErrorText;
	public StyledText networkErrorHeading;
	public StyledText networkErrorText;
	public StyledText noNetworkHeading;
	public StyledText noNetworkText;
	public StyledText timedOutHeading;
	public StyledText timedOutText;
	public StyledText errorAction;

	/**
	 * IntroStyle adds the logo and video to the usual style fields.
	 */
	public IntroStyle introView;
	public StyledText introAction;
}
