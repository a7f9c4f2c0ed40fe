/*
 * Checks that a PanLvApi.ClientAjaxCallback subclass hears only onFailure when a request fails.
 * The error number is the HTTP status (404) for a path the server rejects, and -1 once the server
 * is stopped and nothing answers.
 */
package com.hr.id.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hr.id.TestSupport;

import net.tsz.afinal.http.AjaxParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PanLvApiTest {

	private final StandInServer server = TestSupport.backend();

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void httpErrorAndUnreachableBackendGoToOnFailureOnly() {
		Api api = new Api();
		Reply notFound = new Reply();
		api.postPanLv("http://api.lender.example/app/missing.html", new AjaxParams(), notFound);
		TestSupport.waitFor(() -> notFound.failure != null || notFound.success != null);
		assertEquals(Integer.valueOf(404), notFound.failure);
		assertNull(notFound.success);

		// Stopping the server mid-test makes the news call fail to connect; tearDown calls stop
		// again.
		server.stop();
		Reply unreachable = new Reply();
		api.news("1", "5", unreachable);
		TestSupport.waitFor(() -> unreachable.failure != null || unreachable.success != null);
		assertEquals(Integer.valueOf(-1), unreachable.failure);
		assertNull(unreachable.success);
	}

	/**
	 * Records both outcomes, so each case can assert that the other one stayed null; it calls
	 * super first so the base handling still runs.
	 */
	private static class Reply extends PanLvApi.ClientAjaxCallback {
		String success;
		Integer failure;

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			success = t;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			failure = errorNo;
		}
	}
}
