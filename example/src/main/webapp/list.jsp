<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="lihe" uri="/lihe-tags" %>
<!DOCTYPE html>
<html>
<head><title>lihe pager</title></head>
<body>
<lihe:pages currentPage="currentPage" totalRecord="totalRecord" url="url"/>
</body>
</html>
