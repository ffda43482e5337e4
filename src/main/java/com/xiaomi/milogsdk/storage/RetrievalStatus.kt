package com.xiaomi.milogsdk.storage

/**
 * Steps of one log-retrieval request as reported to the market. Codes from 4000 up are failures;
 * 1004, 2001, 2005, 4000, 4001 and 4009 are the codes the bound service reports for the same steps.
 */
enum class RetrievalStatus(val code: Int) {
    RETRIEVAL_START(1004),
    ZIP_FINISH(2001),
    WRITE_TO_MARKET_FINISH(2005),
    RETRIEVAL_SUCCESS(3000),
    BAD_PARAMETERS(4000),
    ZIP_FAIL(4001),
    WRITE_TO_MARKET_FAIL(4002),
    REPLAY_CHECK_FAILED(4003),
    NO_MARKET_URI(4009),
    RETRIEVAL_FAILED(4100)
}
