/*
 * Turns the page's navigation arguments into screen state. On creation it sets the title, then
 * picks a content source by type: static HTML is shown directly, a widget's HTML is fetched
 * through the use case and then shown, and an endpoint is stored as is. Blank content, another
 * type, or a failed fetch leads to a logged error state. Screen events become navigation or a
 * reset of the loading flag.
 */
package com.dortano.feature.webpage.ui

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import fonts.FontNames
import logging.Log2
import app.report.ErrorReport
import webpagemodel.WebPageHtmlWidgetPayload
import app.webpage.InfoWebPage
import webpageusecase.GetHtmlWidgetUseCase

class InfoWebPageViewModel(
  private val infoWebPageNavArgs: InfoWebPage,
  private val getHtmlWidgetUseCase: GetHtmlWidgetUseCase,
  private val fontPathProvider: FontNames,
  private val labels: Labels,
) : BaseViewModel<InfoWebPageState, InfoWebPageEvent, WebPageViewModel>(
  InfoWebPageState(),
) {

  /**
   * The title is set before loading, and withError keeps it, so the title still shows when loading
   * fails.
   */
  init {
    reduce { withNavTitle(this) }
    loadContent()
  }

  private fun loadContent() {
    // Each branch requires non-blank content; for example, a Widget whose content is " " falls
    // through to else and shows the error.
    when {
      infoWebPageNavArgs.type == InfoWebPageType.StaticHtml && infoWebPageNavArgs.content.isNotBlank() ->
        showStaticHtml(infoWebPageNavArgs.content)

      infoWebPageNavArgs.type == InfoWebPageType.Widget && infoWebPageNavArgs.content.isNotBlank() ->
        fetchHtmlWidget(infoWebPageNavArgs.content)
      infoWebPageNavArgs.type == InfoWebPageType.Endpoint && infoWebPageNavArgs.content.isNotBlank() ->
        loadFromEndpoint(infoWebPageNavArgs.content)

      else -> showError()
    }
  }

  private fun fetchHtmlWidget(endpoint: String) {
    launch {
      val payload = getHtmlWidgetUseCase.execute(
        GetHtmlWidgetUseCase.Params(
          endpoint,
          fontPathProvider.regularFontName(),
          fontPathProvider.boldFontName(),
        ),
      )
      // A null payload is treated as a failed fetch.
      if (payload != null) {
        onHtmlWidgetLoaded(payload)
      } else {
        showError()
      }
    }
  }

  private fun onHtmlWidgetLoaded(webPageHtmlWidgetPayload: WebPageHtmlWidgetPayload) {
    val html = webPageHtmlWidgetPayload.html
    // Null or blank HTML counts as a failure instead of rendering an empty page.
    if (html.isNotNullOrBlank()) {
      showStaticHtml(html)
      return
    }
    showError()
  }

  fun resetState() {
    reduce { clear(this) }
  }

  override fun handleEvent(
    event: InfoWebPageEvent,
    currentState: InfoWebPageState,
  ) {
    super.handleEvent(event, currentState)
    when (event) {
      InfoWebPageEvent.BackClick -> navigate(WebPageViewModel.DefaultPlaybackEndRule)
      is InfoWebPageEvent.OpenUrl -> navigate(WebPageViewModel.OpenPage(event.url))
      is InfoWebPageEvent.HideLoading -> resetState()
    }
  }

  private fun withNavTitle(state: InfoWebPageState): InfoWebPageState = state.copy(
    title = infoWebPageNavArgs.title.orEmpty(),
    error = null,
  )

  private fun showStaticHtml(payload: String) {
    reduce {
      copy(
        isLoading = false,
        error = null,
        html = payload,
      )
    }
  }

  private fun loadFromEndpoint(endpoint: String) {
    // Only the endpoint is stored in state; nothing is fetched here.
    reduce { copy(isLoading = false, error = null, endpoint = endpoint) }
  }

  /**
   * Only the loading flag is cleared; title, content and error stay as they are.
   */
  private fun clear(state: InfoWebPageState): InfoWebPageState = state.copy(
    isLoading = false,
  )

  /**
   * Every call logs a fatal report, including for blank or unsupported navigation content.
   */
  private fun showError(message: String = "") {
    Log2.fatal(ErrorReport(), ViewModelException()) { "Exception on InfoWebPageViewModel." }
    // A blank message falls back to the generic error label.
    val errorMessage = message.takeUnless { it.isNullOrBlank() } ?: labels.getFormattedString(LabelStringIds.webPageErrorMessage)
    reduce {
      withError(
        errorMessage,
        this,
      )
    }
  }

  /**
   * Clears html and endpoint so that only the error remains to render; the title is kept.
   */
  private fun withError(
    message: String,
    state: InfoWebPageState,
  ) = state.copy(
    isLoading = false,
    error = message,
    html = null,
    endpoint = null,
  )
}
