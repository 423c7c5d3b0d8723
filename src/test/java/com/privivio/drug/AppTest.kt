/*
 * Drives MainActivity end to end against a MockWebServer. The tests cover the lab groups and
 * search, the drug list and paged drug search, the drug detail and extra-info views, and the
 * per-province pharmacy lookup. Before launch, or between steps, each test reshapes routes to
 * force empty, failed and recovered answers. Because loading is asynchronous, each test waits on
 * visible text. Every request path is logged in paths, so a test can assert that a request was
 * never sent. tearDown stops Koin and the server so the next test can start both again on the same
 * port.
 */
package com.privivio.drug

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

// Each test answers from `routes` (path -> JSON); a path missing there fails with 500.
@RunWith(AndroidJUnit4::class)
class AppTest {
    /**
     * An empty rule launches nothing, so each test starts the activity itself through launch()
     * once it has adjusted routes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val amox = """{"cod":1,"nam_fa":"آموکسی سیلین","nam_en":"Amoxicillin"}"""
    /**
     * Keys are the full request path including the query string, so parameter order and page
     * numbers must match exactly. Because the map is mutable, a test can remove an entry to cause
     * a 500 and put it back to simulate recovery.
     */
    private val routes = mutableMapOf(
        "/darman?page=1" to """{"data":[$amox]}""",
        "/darman?q=amox&page=1" to """{"data":[$amox]}""",
        "/darman/1" to """{"data":{"nam_fa":"آموکسی سیلین","nam_en":"Amoxicillin","goroh_darmani":{"nam_fa":"آنتی بیوتیک"},
            "goroh_daroei":{"nam":"پنی سیلین ها"},"mavaredmasraf":"عفونت گوش"}}""",
        "/drugs/1" to """{"brandNames":["Amoxil"],"dosageForms":["Capsule 500"],"contraindications":"Allergy"}""",
        "/provinces" to """[{"id":"1","name":"تهران"},{"id":"2","name":"اصفهان"}]""",
        "/pharmacies?drug=1&province=1" to """[{"drugName":"Amoxicillin","pharmacyName":"داروخانه رازی","phone":"021-1234"}]""",
        "/pharmacies?drug=1&province=2" to "[]",
        "/lab/groups" to """[{"id":1,"name":"CBC"},{"id":2,"name":"Lipids"}]""",
        "/lab/groups/1/items" to """[{"id":10,"groupId":1,"groupName":"CBC","name":"Hemoglobin"}]""",
        "/lab/groups/2/items" to """[{"id":11,"groupId":2,"groupName":"Lipids","name":"Cholesterol"},{"id":12,"groupId":2,"groupName":"Lipids","name":"LDL"}]""",
        "/lab/search?q=c" to """{"groups":[{"id":1,"name":"CBC"}],"items":[{"id":11,"groupId":2,"groupName":"Lipids","name":"Cholesterol"}]}""",
    )
    private val paths = mutableListOf<String>()
    /**
     * Started in the property initializer, so the server is listening before any test body runs.
     * Construction fails if port 8080 is still taken.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Logged before the lookup, so requests that get a 500 are recorded too.
                paths += request.path.toString()
                val body = routes[request.path] ?: return MockResponse().setResponseCode(500)
                return MockResponse().setBody(body)
            }
        }
        start(8080)
    }

    @After
    fun tearDown() {
        // Clears Koin's global context so the next launch can start it again. Shutting down the
        // server frees port 8080 for the next instance.
        stopKoin()
        server.shutdown()
    }

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Matches whole text only and throws after 5 seconds, which is how most of these tests fail.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * onNode throws unless exactly one node accepts text input.
     */
    private fun type(text: String) = rule.onNode(hasSetTextAction()).performTextInput(text)

    private fun openLab() {
        launch()
        click("آزمایشگاه")
    }

    /**
     * Waiting for the unfiltered list first means the typed query is sent only after the initial
     * load.
     */
    private fun searchDrug(query: String) {
        launch()
        waitFor("Amoxicillin")
        type(query)
    }

    private fun openPharmacies() {
        launch()
        waitFor("Amoxicillin")
        click("پیدا کردن داروخانه ها")
        waitFor("انتخاب استان")
    }

    @Test
    fun labGroupOpensSheetWithItsTests() {
        openLab()
        waitFor("CBC")
        click("CBC")
        waitFor("Hemoglobin")
    }

    @Test
    fun labSearchShowsGroupsAndTestsAndTestOpensItsGroup() {
        openLab()
        waitFor("CBC")
        type("c")
        waitFor("Cholesterol")
        click("پاک کردن جستجو")
        waitFor("Lipids")
        rule.onNodeWithText("Cholesterol").assertDoesNotExist()
        type("c")
        waitFor("Cholesterol")
        click("Cholesterol")
        waitFor("LDL")
    }

    @Test
    fun failedLabGroupsShowRetryThatLoadsThem() {
        // With no route the first groups request gets a 500. The route is restored before retry,
        // so only the second request succeeds.
        routes.remove("/lab/groups")
        openLab()
        waitFor("تلاش مجدد")
        routes["/lab/groups"] = """[{"id":1,"name":"CBC"}]"""
        click("تلاش مجدد")
        waitFor("CBC")
    }

    @Test
    fun emptyLabGroupsLeaveSearchOpen() {
        routes["/lab/groups"] = "[]"
        openLab()
        waitFor("موردی یافت نشد")
        // With no groups, nothing opens on its own, and the search field still takes input.
        rule.onNode(isDialog()).assertDoesNotExist()
        type("c")
        waitFor("Cholesterol")
    }

    @Test
    fun blankLabSearchSendsNoRequest() {
        openLab()
        waitFor("CBC")
        // A whitespace-only query. waitForIdle lets any pending request go out before paths is
        // checked for /lab/search.
        type("  ")
        click("Q")
        rule.waitForIdle()
        assertFalse(paths.any { it.startsWith("/lab/search") })
    }

    @Test
    fun failedDrugListShowsRetryThatLoadsIt() {
        // The !! asserts the route exists. Its body is kept so it can be put back after the error
        // appears.
        val list = routes.remove("/darman?page=1")!!
        launch()
        waitFor("مشکلی از سمت سرور پیش آمده")
        routes["/darman?page=1"] = list
        click("تلاش مجدد")
        waitFor("Amoxicillin")
        waitFor("آموکسی سیلین")
    }

    @Test
    fun drugSearchPagesUntilAShortPage() {
        // page(1..10) yields ten items, cod 1 to 10 named Med1 to Med10. page(11..11) yields only
        // Med11.
        val page = { range: IntRange -> range.joinToString(",", """{"data":[""", "]}") { """{"cod":$it,"nam_en":"Med$it"}""" } }
        // A full page of ten makes the app request page 2. That page holds one item, so it is
        // short and ends the results.
        routes["/darman?q=med&page=1"] = page(1..10)
        routes["/darman?q=med&page=2"] = page(11..11)
        searchDrug("med")
        waitFor("Med1")
        // After a single full page, the end-of-results label must not show yet.
        rule.onNodeWithText("پایان نتایج").assertDoesNotExist()
        // Scrolling down to Med10 reaches the list's end, which should trigger the page 2 request.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Med10"))
        waitFor("Med11")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("پایان نتایج"))
    }

    @Test
    fun tappedResultOpensDetailSheetUntilDismissed() {
        searchDrug("amox")
        waitFor("نتایج جستجو")
        waitFor("Amoxicillin")
        click("Amoxicillin")
        waitFor("آنتی بیوتیک")
        waitFor("پنی سیلین ها")
        waitFor("عفونت گوش")
        // Checks that the usage heading appears exactly once.
        rule.onAllNodes(hasText("موارد مصرف")).assertCountEquals(1)
        // Dismiss closes the sheet without a swipe gesture. The wait below confirms the sheet's
        // content has left the tree.
        rule.onNodeWithContentDescription("Drag handle").performSemanticsAction(SemanticsActions.Dismiss)
        rule.waitUntil(5000) { rule.onAllNodes(hasText("آنتی بیوتیک")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun moreShowsTabsAndPresentSectionsOnly() {
        searchDrug("amox")
        waitFor("نتایج جستجو")
        waitFor("بیشتر")
        click("بیشتر")
        waitFor("• Amoxil")
        click("اشکال دارو")
        waitFor("• Capsule 500")
        // Switching tabs replaces the brand-name bullets with dosage forms.
        rule.onNodeWithText("• Amoxil").assertDoesNotExist()
        rule.onNodeWithText("Allergy").assertExists()
        // Allergy still shows on this tab, but a heading whose field is missing from /drugs/1 is
        // not rendered.
        rule.onNodeWithText("تداخلات دارویی").assertDoesNotExist()
    }

    @Test
    fun provinceListsPharmaciesWithContactToggle() {
        openPharmacies()
        click("انتخاب استان")
        click("تهران")
        waitFor("داروخانه رازی")
        // The count label reflects the single pharmacy returned for province 1.
        rule.onNodeWithText("1 داروخانه یافت شد").assertExists()
        click("اطلاعات تماس")
        rule.onNodeWithText("021-1234").assertExists()
        // Closing the contact view removes the phone number from the tree again.
        click("بستن")
        rule.onNodeWithText("021-1234").assertDoesNotExist()
    }

    @Test
    fun emptyAndFailedPharmacySearches() {
        // Province 1 now answers 500 and province 2 answers an empty list, so a single launch
        // covers both the empty state and the error state.
        val tehran = routes.remove("/pharmacies?drug=1&province=1")!!
        openPharmacies()
        click("انتخاب استان")
        click("اصفهان")
        waitFor("هیچ دارویی یافت نشد")
        // Clicking the shown province 2 text again reopens the picker so that province 1 can be
        // chosen.
        click("اصفهان")
        click("تهران")
        waitFor("تلاش مجدد")
        routes["/pharmacies?drug=1&province=1"] = tehran
        click("تلاش مجدد")
        waitFor("داروخانه رازی")
    }
}
