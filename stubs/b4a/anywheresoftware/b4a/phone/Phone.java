// Stand-in for the B4A runtime's phone.Phone types: the speech recognizer, the sensors and SMS.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.speech.RecognizerIntent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
	/** Starts the phone's recognizer; its answer raises <event>_result(Success, Texts) on the BA given to Listen. */
	public static class VoiceRecognition {
		private String eventName;
		private String language;

		public boolean IsSupported() {
			return !BA.applicationContext.getPackageManager()
					.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
		}

		public void Initialize(String eventName) {
			this.eventName = eventName.toLowerCase(BA.cul);
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		public void Listen(final BA ba) {
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
			ba.startActivityForResult(new BA.IOnActivityResult() {
				public void ResultArrived(int resultCode, Intent data) {
					List texts = new List();
					texts.Initialize();
					boolean success = resultCode == Activity.RESULT_OK && data != null;
					if (success)
						texts.getObject().addAll(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
					ba.raiseEventFromDifferentThread(null, null, 0, eventName + "_result", false,
							new Object[] { success, texts });
				}
			}, i);
		}
	}

	/** A sensor of one type; each reading raises <event>_sensorchanged(values). */
	public static class PhoneSensors {
		public static final int TYPE_PROXIMITY = Sensor.TYPE_PROXIMITY;
		private int type;

		public void Initialize(int type) {
			this.type = type;
		}

		public boolean StartListening(final BA ba, String eventName) {
			SensorManager sm = (SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sm.getDefaultSensor(type);
			if (sensor == null)
				return false;
			final String event = eventName.toLowerCase(BA.cul) + "_sensorchanged";
			return sm.registerListener(new SensorEventListener() {
				public void onSensorChanged(SensorEvent e) {
					ba.raiseEvent(null, event, e.values);
				}

				public void onAccuracyChanged(Sensor s, int accuracy) {
				}
			}, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public static class PhoneSms {
	}
}
