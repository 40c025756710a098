package cz.jalrofen.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class StringsTest {

	@Test
	void searchTextLosesDiacritics() {
		assertEquals("zlutoucky kun upel", Strings.toPlainAscii("žluťoučký kůň úpěl"));
		assertEquals("Zlutoucky kun", Strings.toAscii("Žluťoučký kůň"));
		assertEquals("nejrychlejsi_trasa_1", Strings.toIdentifier("nejrychlejší trasa 1"));
		assertEquals('?', Strings.removeDiacritic('ñ'));
	}

	@Test
	void czechOrderAndPlainTextSplitting() {
		assertTrue(Strings.compareCollated("chata", "hrad") > 0);
		assertTrue(Strings.compareCollated("čáp", "dub") < 0);
		assertArrayEquals(new String[] { "a", "", "b", "" }, Strings.split("a||b|", "|"));
		assertEquals(0, Strings.split(null, "|").length);
		assertEquals("a-b-c", Strings.replaceAll("a.b.c", ".", "-"));
		assertEquals(-1, Strings.parseIntOr("3000000000", -1));
		assertTrue(Strings.isDigits("0123") && !Strings.isDigits("12a"));
	}

	@Test
	void replaceAllEndsWhenTheReplacementHoldsTheSearch() {
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			assertEquals("a..b..", Strings.replaceAll("a.b.", ".", ".."));
			assertEquals("ab", Strings.replaceAll("ab", "", "-"));
		});
	}
}
