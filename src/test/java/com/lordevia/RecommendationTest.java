/*
 * Each recommendation test starts a PromoServer over a folder and points the JVM's HTTP proxy at
 * it. It then launches the menu and waits on the AsyncTask executor so the download has finished.
 * Finally it opens the exit dialog, whose title shows whether the served app or a built-in one is
 * recommended. Servers are stopped in finally blocks, because the proxy properties outlive each
 * test. The parse test skips the network and feeds SaxDoc straight from a SAX reader.
 */
package com.lordevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import promo.PromoServer;

/** The remote recommendation (J8) and the parse of the promotion file. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {
	/**
	 * This is the title the dialog shows when the served app is recommended.
	 */
	private static final String REMOTE_TITLE = "Ocean Memory Cards";

	/**
	 * TemporaryFolder gives each test a new folder, which JUnit deletes after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void downloadedAppIsRecommendedInTheFirstExitDialog() throws Exception {
		PromoServer server = new PromoServer(PromoServer.FILES);
		server.useAsProxy();
		try {
			Activity menu = Device.launch();
			AlertDialog dialog = firstExitDialog(menu);
			assertEquals(REMOTE_TITLE, shadowOf(dialog).getTitle().toString());
			// Both pictures of the served app are set.
			assertTrue(((ImageView) dialog.findViewById(R.id.myImageView1)).getDrawable() instanceof BitmapDrawable);
			assertTrue(((ImageView) dialog.findViewById(R.id.myImageView2)).getDrawable() instanceof BitmapDrawable);
			dialog.findViewById(R.id.myinstall).performClick();
			// Install opens the market page for the served app's package.
			assertEquals("market://details?id=com.example.oceancards", shadowOf(menu).getNextStartedActivity().getDataString());

			// A new launch gives a fresh exit dialog, so the second button can be checked.
			menu = Device.launch();
			firstExitDialog(menu).findViewById(R.id.mymore).performClick();
			assertEquals("market://search?q=pub:examplestudio", shadowOf(menu).getNextStartedActivity().getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void ownPackageMissingServerOrFailedPictureLeaveTheBuiltInApps() throws Exception {
		// No server runs at this point, since any earlier one was stopped, so the download fails
		// and a built-in app is shown.
		assertNotEquals(REMOTE_TITLE, shadowOf(firstExitDialog(Device.launch())).getTitle().toString());

		// The served files are copied so they can be changed without touching PromoServer.FILES.
		File files = folder.newFolder();
		File served = new File(files, "popularize/memorypuzzle");
		served.mkdirs();
		for (File file : new File(PromoServer.FILES, "popularize/memorypuzzle").listFiles()) {
			Files.copy(file.toPath(), new File(served, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// With one picture missing, the server answers 404 for it, and the served app is not
		// recommended.
		Files.delete(new File(served, "popularize2.jpg").toPath());
		assertNotEquals(REMOTE_TITLE, titleServedFrom(files));

		// The picture is restored and the XML is replaced, so the only difference now is an item
		// naming this app's own package, which must not be recommended.
		Files.copy(new File(PromoServer.FILES, "popularize/memorypuzzle/popularize1.jpg").toPath(), new File(served, "popularize2.jpg").toPath());
		String ownApp = "<popularize><item><apptitle>Own App</apptitle><appid>com.lordevia</appid><appmore>me</appmore></item></popularize>";
		Files.write(new File(served, "popularize.xml").toPath(), ownApp.getBytes("UTF-8"));
		assertNotEquals("Own App", titleServedFrom(files));
	}

	@Test
	public void saxDocKeepsTheFieldsInsideItemsOnly() throws Exception {
		// The XML has a title outside any item and stray text between items. Only the fields
		// inside items are expected, trimmed (" Ocean " gives "Ocean"), with missing fields as "".
		String xml = "<popularize><apptitle>Outside</apptitle>stray"
				+ "<item>\n <apptitle> Ocean </apptitle>\n <appid>com.example.ocean</appid>\n <appmore>studio</appmore>\n</item>"
				+ "between<item><appid>com.example.only</appid></item>after</popularize>";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		SaxDoc sax = new SaxDoc();
		reader.setContentHandler(sax);
		reader.parse(new InputSource(new StringReader(xml)));

		List<Popularize> items = sax.getParsedData();
		assertEquals(2, items.size());
		assertEquals("Ocean", items.get(0).getAppTitle());
		assertEquals("com.example.ocean", items.get(0).getAppID());
		assertEquals("studio", items.get(0).getAppMore());
		assertEquals("", items.get(1).getAppTitle());
		assertEquals("com.example.only", items.get(1).getAppID());
		assertEquals("", items.get(1).getAppMore());
	}

	/**
	 * Sets the proxy to a server over the given folder and stops it in the finally block, so no
	 * later test reaches it.
	 */
	private String titleServedFrom(File files) throws Exception {
		PromoServer server = new PromoServer(files);
		server.useAsProxy();
		try {
			return shadowOf(firstExitDialog(Device.launch())).getTitle().toString();
		} finally {
			server.stop();
		}
	}

	private static AlertDialog firstExitDialog(Activity menu) throws InterruptedException {
		// Waiting first lets the download end, so the dialog reflects its result.
		Device.awaitBackgroundTasks();
		menu.findViewById(R.id.game_exit).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
