/*
 * Runs one SOAP call off the main thread and hands the parsed reply to a callback. The constructor
 * fixes the callback and the operation name. doInBackground passes the first map given to execute
 * to soapRequest, which builds the envelope, posts it and unwraps any DataSet. onPostExecute then
 * gives that result and the operation name to the WebServiceInterface on the UI thread.
 */
package net.norvonex.webservice;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;

import net.norvonex.common.Defs;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService extends
		AsyncTask<LinkedHashMap<String, ?>, String, SoapObject> {
	String TAG = "WebService";
	private SoapObject resp;
	private String method = "";

	private WebServiceInterface webServiceInterface;

	public WebService(WebServiceInterface webServiceInterface, String method) {
		this.webServiceInterface = webServiceInterface;
		this.method = method;
	}

	public SoapObject callingWebService(LinkedHashMap<String, ?> hashMap) {
		return soapRequest(hashMap);
	}

	/**
	 * The request element name and the SOAPAction both come from method, so it must match the
	 * service's operation name. If the reply's first property holds a diffgram, its NewDataSet
	 * child is returned; otherwise the resp field is returned, and if unwrapping throws, the raw
	 * body is returned.
	 */
	private SoapObject soapRequest(LinkedHashMap<String, ?> hashMap) {
		try{
			Log.e("Send", "send data" + hashMap);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			SoapObject so = new SoapObject("http://tempuri.org/",
					method);
			// LinkedHashMap iterates in insertion order, so parameters are sent in the order the
			// caller put them.
			for (String key : hashMap.keySet()) {
				// each map entry becomes a request parameter
				so.addProperty(key, hashMap.get(key));
				Log.e("Send", "send data" + key);
			}
			envelope.dotNet = true;
			envelope.setOutputSoapObject(so);
			envelope.bodyOut = so;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Defs.serverAddress("https://service.example/StudyWS.asmx"), 100000);
			String SOAP_ACTION1 = "http://tempuri.org/" + method;
			try {

				System.out.println("envelope 1:" + envelope + " action 1 : "
						+ SOAP_ACTION1);

				androidHttpTransport.call(SOAP_ACTION1, envelope);

				System.out.println("envelope post run :" + envelope
						+ " action post run : " + SOAP_ACTION1);

			} catch (IOException e) {
				e.printStackTrace();

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

			// If the call threw before any reply was parsed, bodyIn stays null and the else branch
			// below returns resp.
			SoapObject bodyIn = (SoapObject) envelope.bodyIn;
			Log.e("response", "Response " + bodyIn);
			try {
				if (envelope.bodyIn != null) {
					SoapObject innerResponse = (SoapObject) bodyIn
							.getProperty(0);
					// DataSet results are wrapped in a diffgram element
					if (innerResponse.hasProperty("diffgram")) {
						SoapObject innerResponse2 = (SoapObject) innerResponse
								.getProperty("diffgram");
						return (SoapObject) innerResponse2
								.getProperty("NewDataSet");
					} else {
						return resp;
					}
				} else {
					return resp;
				}
			} catch (Exception e) {
				return bodyIn;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			resp = null;
			return resp;
		}
	}

	@Override
	protected void onPostExecute(SoapObject result) {

		try {
			// Exceptions thrown inside the callback are logged here instead of propagating on the
			// UI thread.
			webServiceInterface.onWebServiceResultComplete(result, method);
		} catch (Exception e) {
			System.out.println("message" + e.getMessage());
			Log.e(TAG, "Error in Web Service Data" + e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	protected SoapObject doInBackground(
			LinkedHashMap<String, ?>... params) {
		// Only the first map passed to execute is used; later ones are ignored, and calling
		// execute with none throws.
		return callingWebService(params[0]);
	}

	public static interface WebServiceInterface {
		public void onWebServiceResultComplete(SoapObject object,
				String methodName);
	}

}
